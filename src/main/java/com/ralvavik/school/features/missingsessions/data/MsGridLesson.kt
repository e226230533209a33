/*
 * Serializable lesson with a required number and a time defaulting to null.
 */
package com.ralvavik.school.features.missingsessions.data

import kotlinx.serialization.Serializable

@Serializable
data class MsGridLesson(
    val number: Int,
    val time: String? = null,
)
