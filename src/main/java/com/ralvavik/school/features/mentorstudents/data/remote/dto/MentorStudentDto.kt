/*
 * Serializable student row; every field defaults to null when absent, and the JSON key class, a
 * Kotlin keyword, maps to className.
 */
package com.ralvavik.school.features.mentorstudents.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MentorStudentDto(

    val teacher: String? = null,

    @SerialName("class")
    val className: String? = null,

    val group: String? = null,

    val student: String? = null,

    val externalCode: String? = null
)
