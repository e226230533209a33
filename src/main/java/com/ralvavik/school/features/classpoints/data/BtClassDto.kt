/*
 * Carries one class group's counts, totals, period bounds and teacher list as a
 * kotlinx.serialization record.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to zero, null, false or an
 * empty list instead of failing.
 */
@Serializable
data class BtClassDto(
    val classGroupId: Int = 0,
    val className: String? = null,
    val studentCount: Int = 0,
    val period: String? = null,
    val from: String? = null,
    val to: String? = null,
    val total: Int = 0,
    val plus: Int = 0,
    val minus: Int = 0,
    val count: Int = 0,
    val canOpen: Boolean = false,
    val teachers: List<BtTeacherDto> = emptyList(),
    val teachersTotal: Int? = null,
    val teachersGave: Int? = null,
)
