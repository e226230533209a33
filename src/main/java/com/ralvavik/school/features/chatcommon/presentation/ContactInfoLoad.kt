/*
 * Pairs a loading flag with contact info that may be null.
 */
package com.ralvavik.school.features.chatcommon.presentation

import com.ralvavik.school.features.chatcommon.data.ContactInfo

internal data class ContactInfoLoad(val loading: Boolean, val info: ContactInfo?)
