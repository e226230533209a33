/*
 * Supplies a lazy-list item with a chip that selects the Yesterday preset on the view model when
 * tapped.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class DriverTransactionScreenYesterdayChip(
    private val viewModel: DriverGpsReportViewModel,
    private val stateDelegate: State<DriverGpsUiState>,
) {
    /**
     * The chip shows as selected only while the UI state's preset is GpsPreset.Yesterday. That
     * state is read on every recomposition.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        BaChip(
            tr("gps.p_yesterday", "Yesterday"),
            stateDelegate.value.preset == GpsPreset.Yesterday,
            { viewModel.setPreset(GpsPreset.Yesterday) },
        )
    }
}
