package com.ralvavik.school.features.calls.domain

/** A predefined answer the viewer may send back. [custom] = free-typed by them. */
data class QuickReply(val text: String, val custom: Boolean)
