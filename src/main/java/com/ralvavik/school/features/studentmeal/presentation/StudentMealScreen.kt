/*
 * Renders a student's meal history from the view model's state flow as one of four views: a
 * spinner, an error with retry, an empty message, or a list. The list opens with a stats item,
 * then gives each served date a header followed by that date's meals, built through the helper
 * lambda objects. MealCard draws one meal row coloured by its meal time, and StatCard draws a
 * tinted tile; neither keeps state of its own.
 */
package com.ralvavik.school.features.studentmeal.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.studentmeal.domain.model.StudentMealItem
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState

internal val Blue = Color(0xFF0A84FF)
/**
 * Amber tints breakfast cards in MealCard; Green tints every other meal time.
 */
internal val Amber = Color(0xFFFF9F0A)
internal val Green = Color(0xFF30D158)

/** The signed-in student's served meals, grouped by date, with counts at the top. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudentMealScreen(
    onBack: () -> Unit,
    viewModel: StudentMealViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val back = StudentMealScreenBackLambda(onBack)
    val refresh = StudentMealScreenRefreshLambda(viewModel)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(tr("student_meals.title", "My meals")) },
                navigationIcon = { back() },
                actions = { refresh(this) },
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when {
                // The spinner shows only while nothing has loaded yet; a reload over existing
                // items keeps the list on screen.
                state.isLoading && state.items.isEmpty() ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                // An error likewise replaces the screen only when there are no items; the non-null
                // assertion rests on the check in this same condition.
                state.error != null && state.items.isEmpty() ->
                    ErrorState(message = state.error!!, onRetry = { viewModel.refresh() })
                // Reached only when loading has finished with no error and there are still no
                // items.
                state.items.isEmpty() ->
                    Text(tr("student_meals.empty", "No meals yet"), Modifier.align(Alignment.Center))
                else -> {
                    // groupBy keeps dates in the order they first appear and keeps each date's
                    // meals in their original order, so meals dated A, B, A give group A with the
                    // first and third meal, then group B.
                    val byDate = state.items.groupBy { it.servedDate }
                    LazyColumn(
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        item { MealContentStatsLambda(state)(this) }
                        byDate.forEach { (date, meals) ->
                            item { MealContentDateLambda(date)(this) }
                            val itemContent = MealContentItemLambda(meals)
                            // Items are addressed by position only, with no key, and the helper
                            // maps each index back into this date's meals.
                            items(meals.size) { index -> itemContent(this, index) }
                        }
                    }
                }
            }
        }
    }
}

/** One served meal: menu, meal time and hour, who served it, and the quantity. */
@Composable
internal fun MealCard(meal: StudentMealItem) {
    // Case is ignored, so "breakfast" or "BREAKFAST" gives Amber while "Lunch" or "Dinner" gives
    // Green.
    val color = if (meal.mealTime.equals("Breakfast", ignoreCase = true)) Amber else Green
    Row(
        Modifier.fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(14.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width left after the quantity badge.
        Column(Modifier.weight(1f)) {
            Text(meal.menu, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
            Text("${meal.mealTime} · ${meal.servedTime}", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // Blank servedBy and notes are skipped so that no empty text rows are laid out.
            if (meal.servedBy.isNotBlank()) Text(meal.servedBy, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            if (meal.notes.isNotBlank()) Text(meal.notes, fontSize = 12.sp)
        }
        Box(Modifier.background(color.copy(alpha = 0.15f), RoundedCornerShape(10.dp))) {
            MealQuantityLambda(meal, color)()
        }
    }
}

/** A small stat tile: icon, value and label in the given colour. */
@Composable
internal fun StatCard(label: String, value: String, icon: ImageVector, color: Color, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so any size it sets holds before the 12% alpha background
    // and padding are added.
    Column(
        modifier.background(color.copy(alpha = 0.12f), RoundedCornerShape(14.dp)).padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, contentDescription = null, tint = color)
        Text(value, fontSize = 18.sp, fontWeight = FontWeight.Bold, color = color)
        Text(label, fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
