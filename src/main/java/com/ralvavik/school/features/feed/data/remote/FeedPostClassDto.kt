/*
 * Decodes the class group behind a feed post, with its department and nested subjects; every field
 * has a default, so absent JSON keys still decode.
 */
package com.ralvavik.school.features.feed.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class FeedPostClassDto(
    val classGroupId: Int = 0,
    val className: String = "",
    val groupName: String? = null,
    val departmentId: Int = 0,
    val departmentName: String = "",
    val subjects: List<FeedPostSubjectDto> = emptyList(),
)
