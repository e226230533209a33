/*
 * Holds one meal schedule entry as decoded from the API's JSON by kotlinx.serialization.
 */
package com.ralvavik.school.features.meal.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key still decodes, giving 0, an empty string, null or
 * isActive true.
 */
@Serializable
data class MealScheduleDto(
    val id: Int = 0,
    val weekNumber: Int = 0,
    val dayOfWeek: String = "",
    val mealTime: String = "",
    val mealTimeHour: String = "",
    val menu: String = "",
    val imagePath: String? = null,
    val sequence: Int = 0,
    val departmentId: Int? = null,
    val departmentName: String? = null,
    val schoolId: Int = 0,
    val isActive: Boolean = true,
)
