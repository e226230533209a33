/*
 * Builds the confirm button of a date-picker dialog that writes the picked day into one end of the
 * view model's date range. The other end is taken from the current UI state, and pickFromDelegate
 * decides which end is replaced. Both picker flags are cleared on every confirm, whether or not a
 * day was chosen.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import java.time.Instant
import java.time.ZoneOffset

internal class DriverTransactionScreenConfirmButton(
    private val datePickerState: DatePickerState,
    private val viewModel: DriverGpsReportViewModel,
    private val stateDelegate: State<DriverGpsUiState>,
    private val pickFromDelegate: MutableState<Boolean>,
    private val pickToDelegate: MutableState<Boolean>,
) {
    // Applies the picked date to the range end being edited, then closes both pickers.
    private fun onConfirm() {
        // If no day is selected, setRange is skipped but the flags below are still cleared. The
        // millis are read in UTC, so 0 ms gives 1970-01-01 whatever the device zone is.
        datePickerState.selectedDateMillis?.let { ms ->
            val d =
                Instant
                    .ofEpochMilli(ms)
                    .atZone(ZoneOffset.UTC)
                    .toLocalDate()
            // pickToDelegate is never read here, so every confirm while the from-flag is false
            // replaces the end date.
            if (pickFromDelegate.value) {
                viewModel.setRange(d, stateDelegate.value.to)
            } else {
                viewModel.setRange(stateDelegate.value.from, d)
            }
        }
        pickFromDelegate.value = false
        pickToDelegate.value = false
    }

    val content: @Composable () -> Unit = {
        TextButton(
            onClick = { onConfirm() },
            content = `ComposableSingletons$DriverTransactionScreenKt`.`lambda-1`,
        )
    }
}
