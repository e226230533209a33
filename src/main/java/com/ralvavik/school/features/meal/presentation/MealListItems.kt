/*
 * Renders meals in two ways. The first adds one lazy-list item that stacks a MealListCard for each
 * schedule. The second draws teacher sessions directly inside a surrounding Column, as SessionRow
 * entries with thin dividers between them. Taps pass the tapped element back, so the caller
 * decides what opening it means.
 */
package com.ralvavik.school.features.meal.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.meal.domain.model.MealSchedule
import com.ralvavik.school.features.teacherclasssessions.domain.model.TeacherClassSession
import com.ralvavik.school.features.teacherclasssessions.presentation.SessionRow
import com.ralvavik.school.ui.theme.ExtendedColors

private fun LazyListScope.mealListItem(
    meals: List<MealSchedule>,
    onMealTap: (MealSchedule) -> Unit,
    ext: ExtendedColors,
) {
    // All cards share one item, so they are composed together rather than lazily one per meal. An
    // empty list still produces the item and its 14dp gap.
    item {
        Column(Modifier.fillMaxWidth()) {
            meals.forEach { meal ->
                MealListCard(
                    meal = meal,
                    ext = ext,
                    onClick = { onMealTap(meal) },
                )
            }
        }
        Spacer(Modifier.height(14.dp))
    }
}

@Composable
internal fun ColumnScope.teacherSessionItems(
    meals: List<TeacherClassSession>,
    onMealTap: (TeacherClassSession) -> Unit,
    ext: ExtendedColors,
) {
    meals.forEachIndexed { i, session ->
        // Divider between session rows
        if (i > 0) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 74.dp)
                    .height(1.dp)
                    .background(Color(0xFF3C3C43).copy(alpha = if (ext.isDark) 0.35f else 0.10f), RectangleShape),
            )
        }
        SessionRow(
            session = session,
            onClick = { onMealTap(session) },
        )
    }
}
