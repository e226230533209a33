/*
 * Supplies one lazy-list item as a callable object. The chip's highlight follows the shared tab
 * state, and a tap only asks the view model to switch tabs, so the chip turns active once the view
 * model publishes the new tab.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.GpsOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

/** The "GPS gaps" tab chip, drawn in red; selected while [state] shows [GpsTab.Gaps], and
 * switches [viewModel] to that tab when tapped. */
private class GapsTabChip(
    private val viewModel: DriverGpsReportViewModel,
    private val state: State<DriverGpsUiState>,
) :
    (@Composable LazyItemScope.() -> Unit) {
    /**
     * Reading state.value during composition makes this item recompose whenever the selected tab
     * changes.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) =
            BaChip(
                    label = tr("gps.tab_gaps", "GPS gaps"),
                    icon = Icons.Rounded.GpsOff,
                    active = state.value.tab == GpsTab.Gaps,
                    onClick = { viewModel.setTab(GpsTab.Gaps) },
                    color = com.ralvavik.school.features.transportcommon.presentation.baRed,
            )
}
