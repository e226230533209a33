package com.ralvavik.school.features.employeeleave.presentation

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.time.Instant
import java.time.ZoneOffset

// Confirms the picked date as the start (which == 0) or end of the range, then closes the picker.
@Composable
internal fun PeriodBarButton(ds: DatePickerState, which: Int, to: String, from: String, pick: MutableState<Int?>, onRange: (String, String) -> Unit) {
    // UTC keeps the picker's midnight-UTC millis on the chosen day; with nothing selected the
    // range stays as is, but the picker still closes.
    TextButton(onClick = {
        ds.selectedDateMillis?.let { cal ->
            val p = Instant.ofEpochMilli(cal).atZone(ZoneOffset.UTC).toLocalDate().toString()
            if (which == 0) onRange(p, to) else onRange(from, p)
        }
        pick.value = null
    }) { Text("OK", color = Accent) }
}
