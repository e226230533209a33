package com.ralvavik.school.features.chat.presentation

/** Inbox-level toast: a translation key and its fallback text. */
data class InboxToast(val key: String, val fallback: String)
