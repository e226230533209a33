package com.ralvavik.school.features.attendanceregister.presentation

/**
 * marks is keyed by Int; a missing key means no RegMark exists.
 */
data class RegStudent(
    val id: Int,
    val name: String,
    val code: String,
    val marks: Map<Int, RegMark>,
    /** Pre-resolved movement note; null when there is none. */
    val moveNote: String? = null,
)
