/*
 * Turns the view model's load call into a function value usable as a callback.
 */
package com.ralvavik.school.features.meal.presentation

/**
 * Reloads the meal schedule.
 */
private class MealScheduleLoadAction(
    private val model: MealScheduleViewModel,
) : () -> Unit {
    override fun invoke() {
        model.load()
    }
}
