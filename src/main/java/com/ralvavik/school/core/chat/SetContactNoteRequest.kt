package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

/** Body for SetContactNote. */
@Serializable
data class SetContactNoteRequest(val note: String)
