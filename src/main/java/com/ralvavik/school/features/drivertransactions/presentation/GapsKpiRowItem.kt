/*
 * Draws one full-width row of three KPI tiles for the gaps report. The red tile shows how many
 * entries are in state.gaps, the green tile shows perfectDrivers, and the tile in the theme's
 * primary color shows schoolDaysInRange. Each tile takes Modifier.weight(1f), so the three split
 * the row's width equally after the two 10dp spacings. The 10dp bottom padding separates the row
 * from the next list item.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.transportcommon.presentation.baGreen
import com.ralvavik.school.features.transportcommon.presentation.baRed
import com.ralvavik.school.localization.tr

private class GapsKpiRowItem(
    private val state: DriverGpsUiState,
    private val labels: ReportLabels,
    private val scheme: ColorScheme,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // This count is the size of the gaps list itself, so it always matches the number of
            // gap rows in state.
            Kpi(
                tr("gps.k_with_gaps", "With gaps"),
                state.gaps.size,
                baRed,
                Modifier.weight(1f),
            )
            Kpi(
                tr("gps.k_perfect", "Perfect"),
                state.perfectDrivers,
                baGreen,
                Modifier.weight(1f),
            )
            // Only this label comes from labels. The other two come from tr, with an English
            // default passed in.
            Kpi(
                labels.schoolDays,
                state.schoolDaysInRange,
                scheme.primary,
                Modifier.weight(1f),
            )
        }
    }
}
