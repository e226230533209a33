/*
 * Renders the statistics row from the whole current screen state, recomposing whenever that state
 * changes because value is read during composition.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class StatsRowItem(
    private val stateDelegate: State<WeeklyReportManagerState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = StatsRow(stateDelegate.value)
}
