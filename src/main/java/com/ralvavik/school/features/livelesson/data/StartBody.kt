/*
 * Serializable body of class group, subject and client request id, all required.
 */
package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

@Serializable
public data class StartBody(
    val classGroupId: Int,
    val subjectId: Int,
    val clientRequestId: String
)
