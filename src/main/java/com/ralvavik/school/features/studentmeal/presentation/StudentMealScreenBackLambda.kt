/*
 * Holds a back callback and draws the top bar's navigation icon button, which calls that callback
 * when clicked.
 */
package com.ralvavik.school.features.studentmeal.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/** Navigation back button of the top bar. */
internal class StudentMealScreenBackLambda(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // onBack is passed straight through, so every click calls it.
        IconButton(
            onClick = onBack
        ) {
            // The auto-mirrored arrow flips direction in right-to-left layouts.
            Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = null)
        }
    }
}
