package com.ralvavik.school.core.realtime

/**
 * The inbox feed kinds.
 */
enum class InboxKind { DM, GROUP, CLASS, SUPPORT, NOTIFICATIONS }
