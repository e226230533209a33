package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * One teacher row with their subjects and point totals
 * ([plus], [minus], [net]) plus student and entry counts.
 */
@Serializable
data class BtTeacherDto(
    val userId: Int? = null,
    val name: String? = null,
    val photoUrl: String? = null,
    val subjects: List<BtSubjectDto> = emptyList(),
    val plus: Int = 0,
    val minus: Int = 0,
    val net: Int = 0,
    val students: Int = 0,
    val count: Int = 0,
    val lastAt: String? = null,
    val gave: Boolean? = null,
    val lessons: Int? = null,
)
