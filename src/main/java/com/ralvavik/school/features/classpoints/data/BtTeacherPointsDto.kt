/*
 * Holds one serializable point summary for a class group; every field has a default, so missing
 * keys decode as zero, null or an empty list instead of failing.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * Fields still at their defaults are left out when encoding unless the Json instance sets
 * encodeDefaults.
 */
@Serializable
data class BtTeacherPointsDto(
    val classGroupId: Int = 0,
    val className: String? = null,
    val period: String? = null,
    val from: String? = null,
    val to: String? = null,
    val teacher: BtTeacherRefDto? = null,
    val plus: Int = 0,
    val minus: Int = 0,
    val net: Int = 0,
    val count: Int = 0,
    val mostPlus: BtMostDto? = null,
    val mostMinus: BtMostDto? = null,
    val students: List<BtStudentDto> = emptyList(),
    val items: List<BtItemDto> = emptyList(),
)
