/*
 * Pairs a toast's kind with the message text to display.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

internal data class ToastInfo(val kind: ToastKind, val message: String)
