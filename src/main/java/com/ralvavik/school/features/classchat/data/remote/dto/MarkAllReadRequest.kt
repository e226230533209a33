package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

/** Marks every message of one class chat (class group, optional subject) read for [userId]. */
@Serializable
data class MarkAllReadRequest(
    val classGroupId: Int,
    val userId: Int,
    val subjectId: Int? = null,
)
