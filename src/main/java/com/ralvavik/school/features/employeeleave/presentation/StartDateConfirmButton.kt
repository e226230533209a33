/*
 * Renders the OK button of the start-date picker; clicking it copies the picker's selected date,
 * in epoch milliseconds, into startMs and closes the picker by clearing startOpen.
 */
package com.ralvavik.school.features.employeeleave.presentation

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

private class StartDateConfirmButton(private val datePickerState: DatePickerState, private val startMs: MutableState<Long?>, private val startOpen: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = remember(datePickerState) {
            {
                // selectedDateMillis is null when no day is chosen, so confirming then clears
                // startMs.
                startMs.value = datePickerState.selectedDateMillis
                startOpen.value = false
            }
        }) { Text(text = "OK", color = Color.DarkGray) }
    }
}
