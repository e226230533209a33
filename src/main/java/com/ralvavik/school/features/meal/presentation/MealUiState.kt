/*
 * Meal screen state holding all schedules, a filtered subset, week options and the department;
 * every count is recomputed from filtered on each read.
 */
package com.ralvavik.school.features.meal.presentation

import com.ralvavik.school.features.meal.domain.model.MealSchedule

data class MealUiState(
    val isLoading: Boolean = true,
    val error: String? = null,

    val all: List<MealSchedule> = emptyList(),
    val filtered: List<MealSchedule> = emptyList(),

    val weeks: List<Int> = emptyList(),
    val selectedWeek: Int? = null,

    val departmentId: Int? = null,
    val departmentName: String? = null
) {
    val totalCount: Int get() = filtered.size

    /**
     * Matching is case-insensitive, so "breakfast" also counts; a mealTime outside the four names
     * adds to totalCount but to no per-meal count.
     */
    val breakfastCount: Int
        get() = filtered.count { it.mealTime.equals("Breakfast", ignoreCase = true) }

    val lunchCount: Int
        get() = filtered.count { it.mealTime.equals("Lunch", ignoreCase = true) }

    val snackCount: Int
        get() = filtered.count { it.mealTime.equals("Snack", ignoreCase = true) }

    val dinnerCount: Int
        get() = filtered.count { it.mealTime.equals("Dinner", ignoreCase = true) }
}
