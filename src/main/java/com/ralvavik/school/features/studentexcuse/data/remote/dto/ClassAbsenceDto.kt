/*
 * Holds one student's class-group absence record for kotlinx.serialization.
 */
package com.ralvavik.school.features.studentexcuse.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Any field missing from the input takes its default: zero ids, empty date and kind, or null text.
 */
@Serializable
data class ClassAbsenceDto(
    val classGroupId: Int = 0,
    val classLabel: String? = null,
    val studentId: Int = 0,
    val studentName: String? = null,
    val externalCode: String? = null,
    val date: String = "",
    val kind: String = "",
    val lessons: String? = null,
    val subjects: String? = null,
    val reason: String? = null,
    val byName: String? = null,
)
