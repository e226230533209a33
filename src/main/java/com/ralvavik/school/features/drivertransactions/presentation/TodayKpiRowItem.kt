/*
 * Draws today's three KPI tiles in one full-width row: missed in red, pending in amber and ok in
 * green. Each tile takes its label from labels and its count from state. Every tile uses
 * Modifier.weight(1f), so the tiles share the width equally after the two 10dp spacings. The 10dp
 * bottom padding spaces the row from the item below.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.transportcommon.presentation.baAmber
import com.ralvavik.school.features.transportcommon.presentation.baGreen
import com.ralvavik.school.features.transportcommon.presentation.baRed

private class TodayKpiRowItem(
    private val labels: ReportLabels,
    private val state: DriverGpsUiState,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The call order sets the left-to-right order, so missed shows first and ok shows
            // last.
            Kpi(labels.missed, state.todayMissed, baRed, Modifier.weight(1f))
            Kpi(labels.pending, state.todayPending, baAmber, Modifier.weight(1f))
            Kpi(labels.ok, state.todayOk, baGreen, Modifier.weight(1f))
        }
    }
}
