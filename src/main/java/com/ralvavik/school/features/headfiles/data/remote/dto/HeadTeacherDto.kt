/*
 * Carries one teacher's user id, name, subject, image, group and role.
 */
package com.ralvavik.school.features.headfiles.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * All fields have defaults, so keys absent from the input decode as userId 0 and null strings.
 */
@Serializable
data class HeadTeacherDto(
    val userId: Int = 0,
    val name: String? = null,
    val subject: String? = null,
    val image: String? = null,
    val group: String? = null,
    val role: String? = null,
)
