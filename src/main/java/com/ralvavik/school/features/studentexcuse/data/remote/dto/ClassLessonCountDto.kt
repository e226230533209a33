package com.ralvavik.school.features.studentexcuse.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Lesson count of a class group in a department.
 */
@Serializable
data class ClassLessonCountDto(
    val classGroupId: Int = 0,
    val departmentId: Int = 0,
    val lessons: Int = 8,
)
