/*
 * Decodes one subject listed under a feed post class; absent keys fall back to zero or empty.
 */
package com.ralvavik.school.features.feed.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class FeedPostSubjectDto(
    val subjectId: Int = 0,
    val subjectName: String = "",
)
