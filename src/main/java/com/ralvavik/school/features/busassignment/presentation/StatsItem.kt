/*
 * Shows the overview stats card as a lazy-list item. The card combines ov with the empty and full
 * bus values from state and is padded 14 dp on each side.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.busassignment.domain.model.Overview

internal class StatsItem(
    private val ov: Overview,
    private val state: BusAssignmentUiState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Unlike the access and hint items, no spacer follows this card.
        StatsCard(
            o = ov,
            empty = state.emptyBuses,
            full = state.fullBuses,
            modifier = Modifier.padding(horizontal = 14.dp),
        )
    }
}
