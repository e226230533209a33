package com.ralvavik.school.features.studentexcuse.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Wire-format DTO for an **addable student**.
 *
 * **Wire quirks:**
 * - All `String?` fields can come back as JSON `null` for missing display data.
 * - Every field has a default, so absent fields decode to `0` / `null`.
 *
 * @property studentId Server id of the student.
 * @property fullName Display name of the student, if provided.
 */
@Serializable
data class AddableStudentDto(
    val studentId: Int = 0,
    val fullName: String? = null,
    val externalCode: String? = null,
    val classGroupId: Int? = null,
    val className: String? = null,
    val groupName: String? = null,
    val departmentId: Int? = null,
)
