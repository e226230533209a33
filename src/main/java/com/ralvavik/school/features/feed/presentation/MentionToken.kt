package com.ralvavik.school.features.feed.presentation

/** An active @mention token found at the caret: its start/end positions in the text plus its query. */
data class MentionToken(val start: Int, val end: Int, val query: String)
