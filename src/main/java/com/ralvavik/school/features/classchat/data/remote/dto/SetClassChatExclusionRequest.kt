/*
 * Serializable request naming a class group, a subject and the student user IDs, with a flag
 * choosing exclusion for them.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetClassChatExclusionRequest(
    val classGroupId: Int,
    val subjectId: Int,
    val studentUserIds: List<Int>,
    val exclude: Boolean
)
