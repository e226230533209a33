package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.material3.SheetState

/**
 * Hide the sort sheet, then apply the chosen sort.
 */
internal suspend fun hideSheetAndPick(
    sheetState: SheetState,
    onPick: (UnpaidSort) -> Unit,
    sort: UnpaidSort,
) {
    // hide() suspends until the sheet is hidden, so the sort is applied only afterwards.
    sheetState.hide()
    onPick(sort)
}
