/*
 * A value type that pairs a row kind with its text. Being a data class gives it equality.
 */
package com.ralvavik.school.features.chatcommon.presentation

data class ContactRow(val kind: ContactRowKind, val value: String)
