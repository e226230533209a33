/*
 * Adds the weekly report manager's rows to a lazy list. Each extension appends one item that reads
 * the current WeeklyReportManagerState from the shared MutableState and sends the row's user
 * actions to view model methods. State flows down through stateDelegate.value, and actions flow
 * back through viewModel.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal fun LazyListScope.dateFilterItem(
    viewModel: WeeklyReportManagerViewModel,
    stateDelegate: MutableState<WeeklyReportManagerState>,
) {
    // State is read inside the item lambda, so this row recomposes whenever from, to or loading
    // change.
    item {
        DateFilterCard(
            from              = stateDelegate.value.from,
            to                = stateDelegate.value.to,
            onSetFrom         = viewModel::setFrom,
            onSetTo           = viewModel::setTo,
            onPresetFirstHalf = viewModel::presetFirstHalf,
            onPresetSecondHalf = viewModel::presetSecondHalf,
            onPresetMonth     = viewModel::presetMonth,
            onApply           = viewModel::load,
            loading           = stateDelegate.value.loading,
        )
    }
}

internal fun LazyListScope.searchItem(
    viewModel: WeeklyReportManagerViewModel,
    stateDelegate: MutableState<WeeklyReportManagerState>,
) {
    item {
        SearchField(
            value         = stateDelegate.value.query,
            onValueChange = viewModel::onSearch,
        )
    }
}

// Only added while an error code is present; the code is required here.
internal fun LazyListScope.errorItem(
    viewModel: WeeklyReportManagerViewModel,
    stateDelegate: MutableState<WeeklyReportManagerState>,
) {
    item {
        // Retry calls load, the same call the date filter's apply action makes.
        ErrorBlock(
            errorCode = stateDelegate.value.errorCode!!,
            onRetry   = viewModel::load,
        )
    }
}
