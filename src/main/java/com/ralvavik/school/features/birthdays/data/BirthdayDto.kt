/*
 * Holds one birthday entry as serializable data; because every property has a default, a JSON
 * object with missing keys still decodes, using those defaults.
 */
package com.ralvavik.school.features.birthdays.data

import kotlinx.serialization.Serializable

@Serializable
data class BirthdayDto(
    val id: Int = 0,
    val fullName: String? = null,
    val imageUrl: String? = null,
    val dateOfBirth: String? = null,
    val age: Int = 0,
    val isStudent: Boolean = false,
    val role: String? = null,
)
