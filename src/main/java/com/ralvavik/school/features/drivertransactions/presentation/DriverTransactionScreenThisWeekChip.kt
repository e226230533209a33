/*
 * Supplies a lazy-list item with a chip that asks the view model for the ThisWeek preset when
 * tapped.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class DriverTransactionScreenThisWeekChip(
    private val viewModel: DriverGpsReportViewModel,
    private val stateDelegate: State<DriverGpsUiState>,
) {
    /**
     * The chip is selected exactly when the state's preset equals GpsPreset.ThisWeek, and tapping
     * only calls setPreset.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        BaChip(
            tr("gps.p_week", "This week"),
            stateDelegate.value.preset == GpsPreset.ThisWeek,
            { viewModel.setPreset(GpsPreset.ThisWeek) },
        )
    }
}
