/*
 * Describes one selectable student, whose external code and image may be null.
 */
package com.ralvavik.school.features.weeklyreport.domain.model

data class StudentPickerRow(
    val studentId: Int,
    val fullName: String,
    val externalCode: String?,
    val imageUrl: String?,
)
