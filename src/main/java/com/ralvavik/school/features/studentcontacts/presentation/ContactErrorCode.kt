package com.ralvavik.school.features.studentcontacts.presentation

/**
 * Internal, so only this module sees these codes; none carries a payload.
 */
internal enum class ContactErrorCode { NO_USER, NO_INTERNET, SERVER_ERROR, UNKNOWN }
