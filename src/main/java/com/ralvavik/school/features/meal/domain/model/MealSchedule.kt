/*
 * Domain model for one meal entry. The repository sorts lists of it by weekNumber, then sequence.
 */
package com.ralvavik.school.features.meal.domain.model

data class MealSchedule(
    val id: Int,
    val weekNumber: Int,
    val dayOfWeek: String,
    val mealTime: String,
    val mealTimeHour: String,
    val menu: String,
    val imagePath: String?,
    val sequence: Int,
    val departmentId: Int?,
    val departmentName: String?,
    val isActive: Boolean
)
