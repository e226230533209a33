/*
 * Supplies a lazy-list item showing a person-icon chip that switches the report to the by-driver
 * tab through the view model.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class DriverTransactionScreenDriverChip(
    private val viewModel: DriverGpsReportViewModel,
    private val stateDelegate: State<DriverGpsUiState>,
) {
    /**
     * The chip counts as selected only while the tab in the current UI state is GpsTab.ByDriver.
     * Reading stateDelegate.value inside the composable makes it recompose when the tab changes.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        BaChip(
            tr("gps.tab_driver", "By driver"),
            stateDelegate.value.tab == GpsTab.ByDriver,
            { viewModel.setTab(GpsTab.ByDriver) },
            Icons.Rounded.Person,
        )
    }
}
