/*
 * Supplies a lazy-list item with a chip that sets the ThisMonth preset on the view model when
 * tapped.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class DriverTransactionScreenThisMonthChip(
    private val viewModel: DriverGpsReportViewModel,
    private val stateDelegate: State<DriverGpsUiState>,
) {
    /**
     * The highlight is derived from stateDelegate on each recomposition, so choosing another
     * preset or range elsewhere clears it here.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        BaChip(
            tr("gps.p_month", "This month"),
            stateDelegate.value.preset == GpsPreset.ThisMonth,
            { viewModel.setPreset(GpsPreset.ThisMonth) },
        )
    }
}
