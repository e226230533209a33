/*
 * Renders the date filter card as one lazy list item. It reads the current from/to range and the
 * loading flag from the screen state, and routes the card's edits, the three presets and the load
 * action to view model methods.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** Tarih filtresi karti icin liste ogesi. */
internal class DateFilterItemContent(
    private val viewModel: WeeklyReportManagerViewModel,
    private val state: State<WeeklyReportManagerState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading state.value during composition makes this item recompose whenever the range or
        // the loading flag changes.
        val from = state.value.from
        val to = state.value.to
        DateFilterCard(
            from,
            to,
            viewModel::setFrom,
            viewModel::setTo,
            viewModel::presetFirstHalf,
            viewModel::presetSecondHalf,
            viewModel::presetMonth,
            viewModel::load,
            state.value.loading,
        )
    }
}
