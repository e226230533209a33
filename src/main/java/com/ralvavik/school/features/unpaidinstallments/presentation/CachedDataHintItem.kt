package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.ui.CachedDataHint

/**
 * LazyColumn item scope for the cached-data hint, showing when the data was
 * last updated.
 */
internal class CachedDataHintItem(
    private val state: State<UnpaidInstallmentsUiState>,
) {
    @Composable
    fun LazyItemScope.Item() {
        // Reading state.value during composition makes the hint recompose whenever updatedAt
        // changes.
        CachedDataHint(
            state.value.updatedAt,
        )
    }
}
