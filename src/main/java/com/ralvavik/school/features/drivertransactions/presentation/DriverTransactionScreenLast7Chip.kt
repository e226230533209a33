/*
 * Supplies a lazy-list item with a chip that applies the Last7 preset through the view model when
 * tapped.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class DriverTransactionScreenLast7Chip(
    private val viewModel: DriverGpsReportViewModel,
    private val stateDelegate: State<DriverGpsUiState>,
) {
    /**
     * Selection follows the preset in the UI state, not the chip's own state, so it stays
     * highlighted only while that preset is active.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        BaChip(
            tr("gps.p_7", "Last 7 days"),
            stateDelegate.value.preset == GpsPreset.Last7,
            { viewModel.setPreset(GpsPreset.Last7) },
        )
    }
}
