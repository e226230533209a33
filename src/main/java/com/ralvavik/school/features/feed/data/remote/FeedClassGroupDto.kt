/*
 * Serializable class-group record; every field has a default, so JSON missing any key still
 * decodes.
 */
package com.ralvavik.school.features.feed.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class FeedClassGroupDto(
    val id: Int = 0,
    val departmentId: Int = 0,
    val className: String = "",
    val groupName: String? = null
)
