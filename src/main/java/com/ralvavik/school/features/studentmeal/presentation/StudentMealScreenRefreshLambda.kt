/*
 * Draws the refresh icon button for the top bar's action row; a click asks the held view model to
 * reload.
 */
package com.ralvavik.school.features.studentmeal.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/** Refresh action of the top bar. */
internal class StudentMealScreenRefreshLambda(
    private val viewModel: StudentMealViewModel
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Each click calls viewModel.refresh(). This object keeps a reference to the view model
        // for as long as the object lives.
        IconButton(
            onClick = { viewModel.refresh() }
        ) {
            Icon(Icons.Rounded.Refresh, contentDescription = null)
        }
    }
}
