/*
 * Holds a decoded server reply: a success flag, an optional message, three counts and an optional
 * class list.
 */
package com.ralvavik.school.features.mentorreports.data

import kotlinx.serialization.Serializable

/**
 * Each field has a default, so a missing JSON key decodes as false, null or zero.
 */
@Serializable
data class MrClassesEnvelope(
    val success: Boolean = false,
    val message: String? = null,
    val reports: Int = 0,
    val subjects: Int = 0,
    val reportedSubjects: Int = 0,
    val data: List<MrClassDto>? = null
)
