/*
 * Serializable month rule with a level that defaults to "default", an optional department name and
 * a list of steps; fields missing from input take these defaults.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MyMonthRuleDto(
    val level: String = "default",
    val departmentName: String? = null,
    val steps: List<MyMonthRuleStepDto> = emptyList(),
)
