/*
 * Renders one lazy-list item: the hint built from the UI state's cachedAt value, then a 6 dp gap
 * before the next item.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.ui.CachedDataHint

private class CarTypesCachedHint(
    private val state: State<CarTypesUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading state.value here makes this item recompose whenever cachedAt changes.
        CachedDataHint(state.value.cachedAt)
        Spacer(Modifier.height(6.dp))
    }
}
