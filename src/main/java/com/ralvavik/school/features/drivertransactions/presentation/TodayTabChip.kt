/*
 * Supplies the Today chip as a callable lazy-list item. Its highlight follows the shared tab
 * state, and a tap only asks the view model to switch tabs; unlike the gaps chip, it keeps
 * BaChip's default color.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

/** The "Today" tab chip; selected while [state] shows [GpsTab.Today], and switches [viewModel]
 * to that tab when tapped. */
private class TodayTabChip(
    private val viewModel: DriverGpsReportViewModel,
    private val state: State<DriverGpsUiState>,
) :
    (@Composable LazyItemScope.() -> Unit) {
    /**
     * Reading state.value during composition makes the chip recompose when the tab changes.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) =
            BaChip(
                    label = tr("gps.tab_today", "Today"),
                    icon = Icons.Rounded.Schedule,
                    active = state.value.tab == GpsTab.Today,
                    onClick = { viewModel.setTab(GpsTab.Today) },
            )
}
