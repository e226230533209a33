/*
 * Places CarTypeStats as one lazy-list item, passing the whole current CarTypesUiState as its
 * stats and 14 dp of horizontal padding, the same inset as the school row's content padding.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class CarTypesStatsItem(
    private val state: State<CarTypesUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CarTypeStats(
            stats = state.value,
            modifier = Modifier.padding(horizontal = 14.dp),
        )
    }
}
