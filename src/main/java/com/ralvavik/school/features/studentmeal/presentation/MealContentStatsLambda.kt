/*
 * Draws the summary row at the top of the meal list: three equal-width stat cards for total meals,
 * breakfasts and lunches, followed by a 6dp gap. Each count comes from a property of
 * StudentMealUiState that is computed from its item list. Labels come from tr, with an English
 * fallback.
 */
package com.ralvavik.school.features.studentmeal.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DinnerDining
import androidx.compose.material.icons.rounded.FreeBreakfast
import androidx.compose.material.icons.rounded.RestaurantMenu
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

/** Row of summary stat cards at the top of the meal list. */
internal class MealContentStatsLambda(
    private val state: StudentMealUiState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Each card has weight(1f), so the three share the width left after the two 10dp gaps.
        // Modifier.weight is only available inside the Row's scope.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10f.dp),
            verticalAlignment = Alignment.Top
        ) {
            StatCard(
                label = tr("student_meals.stat_meals", "MEALS"),
                value = state.mealCount.toString(),
                icon = Icons.Rounded.RestaurantMenu,
                color = Blue,
                modifier = Modifier.weight(1f)
            )
            // Breakfast and lunch are counted by mealTime, ignoring case, so meals with any other
            // meal time count only toward MEALS. For example, Breakfast, lunch and Dinner give 3
            // meals, 1 breakfast and 1 lunch.
            StatCard(
                label = tr("student_meals.stat_breakfast", "BREAKFAST"),
                value = state.breakfastCount.toString(),
                icon = Icons.Rounded.FreeBreakfast,
                color = Amber,
                modifier = Modifier.weight(1f)
            )
            StatCard(
                label = tr("student_meals.stat_lunch", "LUNCH"),
                value = state.lunchCount.toString(),
                icon = Icons.Rounded.DinnerDining,
                color = Green,
                modifier = Modifier.weight(1f)
            )
        }

        // The spacer is placed after the Row, inside the same list item, so it adds the gap below
        // the cards.
        Spacer(
            modifier = Modifier.height(6f.dp)
        )
    }
}
