/*
 * Holds one class group's marks for one subject and term, with its terms, optional scheme,
 * students, texts and lock, as a kotlinx-serialization data class.
 */
package com.ralvavik.school.features.semestermarks.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so fields missing from the input decode to zero, false, null or
 * empty.
 */
@Serializable
data class ClassMarksDto(
    val classGroupId: Int = 0,
    val subjectId: Int = 0,
    val classLabel: String? = null,
    val subjectName: String? = null,
    val term: Int = 0,
    val currentTerm: Int? = null,
    val classLevel: Int? = null,
    val hasScheme: Boolean = false,
    val canSave: Boolean = false,
    val terms: List<ClassMarksTermDto> = emptyList(),
    val scheme: ClassMarksSchemeDto? = null,
    val studentCount: Int? = null,
    val fullCount: Int? = null,
    val students: List<ClassMarksStudentDto> = emptyList(),
    val texts: Map<String, String> = emptyMap(),
    val lock: MarksLockDto? = null
)
