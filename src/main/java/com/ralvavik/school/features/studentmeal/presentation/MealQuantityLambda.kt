/*
 * Draws a meal's quantity as a bold badge with a multiplication sign, tinted with a color passed
 * in by the caller.
 */
package com.ralvavik.school.features.studentmeal.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.studentmeal.domain.model.StudentMealItem

/** Quantity badge shown on a meal card. */
internal class MealQuantityLambda(
    private val meal: StudentMealItem,
    private val color: Color
) {
    @Composable
    operator fun invoke() {
        // The quantity is inserted into the text unformatted: 2 shows as ×2, and zero or negative
        // values also appear exactly as stored.
        Text(
            text = "×${meal.quantity}",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = color,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
