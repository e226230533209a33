/*
 * Process-wide mutable slot for one selected meal; null until assigned.
 */
package com.ralvavik.school.features.meal.presentation

import com.ralvavik.school.features.meal.domain.model.MealSchedule

object SelectedMealHolder {
    var meal: MealSchedule? = null
}
