/*
 * Renders a Material 3 date range picker bound to the caller's state, with the input-mode toggle
 * hidden. The ColumnScope receiver is what allows weight(1f), so the picker takes the column's
 * leftover height.
 */
package com.ralvavik.school.features.mentorreports.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Range picker body of a DatePickerDialog, filling the dialog's remaining height.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.RangePickerBody(pickerState: DateRangePickerState, title: @Composable () -> Unit) {
    DateRangePicker(
        state = pickerState,
        modifier = Modifier.weight(1f),
        title = title,
        showModeToggle = false
    )
}
