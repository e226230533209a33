/*
 * Shows the cached-data hint for state.cachedAt as one lazy-list item, followed by a 6 dp spacer.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.ui.CachedDataHint

internal class CachedDataHintItem(
    private val state: BusAssignmentUiState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // cachedAt is read from the state captured at construction, so a newer state needs a new
        // CachedDataHintItem.
        CachedDataHint(cachedAt = state.cachedAt)
        Spacer(Modifier.height(6.dp))
    }
}
