/*
 * Serializable request body for creating a poll, where userId, question and options must be
 * supplied and the remaining five fields fall back to defaults.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only isAnonymous defaults to true, while allowMultiple and isQuiz default to false.
 */
@Serializable
data class CreatePollBody(
    val userId: Int,
    val question: String,
    val options: List<String>,
    val allowMultiple: Boolean = false,
    val endsAt: String? = null,
    val isQuiz: Boolean = false,
    val correctOptionIndex: Int? = null,
    val isAnonymous: Boolean = true
)
