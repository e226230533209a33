/*
 * Supplies a lazy-list item with a chip that switches the view model to the Today preset when
 * tapped.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class DriverTransactionScreenTodayChip(
    private val viewModel: DriverGpsReportViewModel,
    private val stateDelegate: State<DriverGpsUiState>,
) {
    /**
     * The chip holds no state of its own: its selected look and its action both go through
     * stateDelegate and viewModel.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        BaChip(
            tr("gps.p_today", "Today"),
            stateDelegate.value.preset == GpsPreset.Today,
            { viewModel.setPreset(GpsPreset.Today) },
        )
    }
}
