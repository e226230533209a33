/*
 * Holds a check-in's school; an absent id decodes as 0 and an absent name as null.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CheckinSchoolDto(
    val id: Int = 0,
    val name: String? = null,
)
