/*
 * Draws a date string as a small bold header for a lazy list item, using the theme's
 * onSurfaceVariant color, 12sp text and a little vertical padding.
 */
package com.ralvavik.school.features.studentmeal.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Date header above a group of meals. */
internal class MealContentDateLambda(
    private val date: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The date is shown exactly as passed in, with no parsing or formatting.
        Text(
            text = date,
            modifier = Modifier.padding(top = 6f.dp, bottom = 2f.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
