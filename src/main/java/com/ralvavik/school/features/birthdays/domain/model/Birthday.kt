/*
 * Domain record for one person's birthday; image, birth date and role may be absent.
 */
package com.ralvavik.school.features.birthdays.domain.model

data class Birthday(
    val id: Int,
    val fullName: String,
    val imageUrl: String?,
    val dateOfBirth: String?,
    val age: Int,
    val isStudent: Boolean,
    val role: String?
)
