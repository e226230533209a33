package com.ralvavik.school.features.studentcontacts.presentation

/**
 * Why the contacts could not load; none carries a payload.
 */
enum class ContactErrorCode { NO_USER, NO_INTERNET, SERVER_ERROR, UNKNOWN }
