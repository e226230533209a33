package com.ralvavik.school.features.meal.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/**
 * Marks the screen as entered once it is first composed.
 */
@Composable
internal fun mealScheduleEnteredEffect(entered: MutableState<Boolean>) {
    // The constant key runs this once per entry into composition, not on recomposition.
    LaunchedEffect(Unit) {
        entered.value = true
    }
}
