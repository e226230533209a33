/*
 * Draws one meal card for a lazy list row by looking up the meal at the given index in a list
 * fixed at construction.
 */
package com.ralvavik.school.features.studentmeal.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.studentmeal.domain.model.StudentMealItem

/** Renders the meal at the given list position. */
internal class MealContentItemLambda(
    private val meals: List<StudentMealItem>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be between 0 and meals.size - 1, or the list lookup throws.
        MealCard(
            meal = meals[index]
        )
    }
}
