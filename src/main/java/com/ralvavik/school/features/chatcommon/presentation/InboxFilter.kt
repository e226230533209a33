package com.ralvavik.school.features.chatcommon.presentation

/**
 * Three inbox filter values, ALL, UNREAD and ARCHIVED, visible to other code.
 */
enum class InboxFilter { ALL, UNREAD, ARCHIVED }
