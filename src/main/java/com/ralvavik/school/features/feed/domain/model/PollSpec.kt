package com.ralvavik.school.features.feed.domain.model

import java.time.Instant

/** A poll attached to a post. [isQuiz] makes it scored: one of [options] is
 *  marked correct by [correctOptionIndex]. */
data class PollSpec(
    val question: String,
    val options: List<String>,
    val allowMultiple: Boolean = false,
    val endsAt: Instant? = null,
    val isQuiz: Boolean = false,
    val correctOptionIndex: Int? = null,
    val isAnonymous: Boolean = true
)
