/*
 * Holds the meal screen's loading flag, error text and items, and computes counts from the items
 * each time they are read.
 */
package com.ralvavik.school.features.studentmeal.presentation

import com.ralvavik.school.features.studentmeal.domain.model.StudentMealItem

/**
 * isLoading defaults to true, so a new state shows as loading until it is replaced.
 */
data class StudentMealUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val items: List<StudentMealItem> = emptyList()
) {
    /**
     * Servings are summed by quantity: two items with quantities 2 and 3 give 5 servings but a
     * mealCount of 2.
     */
    val totalServings: Int
        get() = items.sumOf { it.quantity }

    val mealCount: Int
        get() = items.size

    /**
     * mealTime is compared ignoring case, so Breakfast and BREAKFAST both match.
     */
    val breakfastCount: Int
        get() = items.count { it.mealTime.equals("Breakfast", ignoreCase = true) }

    val lunchCount: Int
        get() = items.count { it.mealTime.equals("Lunch", ignoreCase = true) }
}
