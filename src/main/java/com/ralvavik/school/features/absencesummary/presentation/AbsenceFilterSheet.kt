/*
 * Shows a modal bottom sheet for editing absence-summary filters: a from/to date range and an
 * active-only switch. The incoming filters are copied into local draft state, every control edits
 * only that draft, and a new AbsenceFilters reaches the caller only through onApply. Tapping a
 * date field raises a flag that shows a DatePickerDialog, whose confirm button writes the picked
 * day into the matching draft field as ISO text. DateField draws each date slot with a clear icon
 * shown only when a date is set.
 */
package com.ralvavik.school.features.absencesummary.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Event
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

import java.time.Instant
import java.time.ZoneOffset

/**
 * Returns null for null input, otherwise the calendar day as ISO yyyy-MM-dd text; UTC is used
 * because the Material3 picker reports the chosen day as UTC midnight, e.g. 86_400_000 gives
 * "1970-01-02".
 */
private fun fmt(millis: Long?): String? =
    millis?.let { Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().toString() }

/** Filtros del resumen de ausencias: rango de fechas + solo activos. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AbsenceFilterSheet(
    current: AbsenceFilters,
    onDismiss: () -> Unit,
    onApply: (AbsenceFilters) -> Unit,
) {
    val ext = MaterialTheme.extended
    val colors = MaterialTheme.colorScheme
    // Skipping the partial state opens the sheet fully expanded rather than at half height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The draft is seeded once from current; remember has no key, so a new current passed while
    // the sheet stays composed does not reset these values.
    var startDate by remember { mutableStateOf(current.startDate) }
    var endDate by remember { mutableStateOf(current.endDate) }
    var onlyActive by remember { mutableStateOf(current.onlyActive) }
    // These two flags decide which picker dialog is shown below; each is cleared by its dialog's
    // confirm, cancel or dismiss path.
    var pickingStart by remember { mutableStateOf(false) }
    var pickingEnd by remember { mutableStateOf(false) }

    // Dismissing the sheet only calls onDismiss, so draft edits made here are dropped unless Apply
    // was pressed first.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = colors.surface,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(tr("filters.title", "Filters"), color = ext.inkStrong, fontSize = 17.sp, fontWeight = FontWeight.Bold)

            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                DateField(
                    label = tr("filters.from", "From"),
                    value = startDate,
                    onClick = { pickingStart = true },
                    onClear = { startDate = null },
                    modifier = Modifier.weight(1f),
                )
                // Both fields carry weight 1f, so they split the space left after this dash and
                // the 10.dp gaps evenly.
                Text("–", color = ext.inkHint, fontWeight = FontWeight.Bold)
                DateField(
                    label = tr("filters.to", "To"),
                    value = endDate,
                    onClick = { pickingEnd = true },
                    onClear = { endDate = null },
                    modifier = Modifier.weight(1f),
                )
            }

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column {
                    Text(tr("filters.active_only", "Active absences only"), color = ext.inkStrong, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Text(tr("filters.active_only_help", "Hide cancelled or rejected"), color = ext.inkHint, fontSize = 11.sp)
                }
                // Only the checked colors are overridden; unchecked colors stay at the switch
                // defaults.
                Switch(
                    checked = onlyActive,
                    onCheckedChange = { onlyActive = it },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = colors.primary,
                    ),
                )
            }

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Passes a default-constructed AbsenceFilters straight to onApply without touching
                // the draft fields, so what it contains depends entirely on the class defaults.
                TextButton(
                    onClick = { onApply(AbsenceFilters()) },
                    shape = RoundedCornerShape(11.dp),
                    modifier = Modifier
                        .weight(1f)
                        .background(ext.glassFill, RoundedCornerShape(11.dp))
                        .height(46.dp),
                ) { Text(tr("filters.clear", "Clear"), color = ext.inkMid, fontWeight = FontWeight.Bold) }
                // Arguments are positional, so their order must match the AbsenceFilters
                // constructor; weight 1.4f against 1f gives this button about 58% of the row.
                Button(
                    onClick = { onApply(AbsenceFilters(startDate, endDate, onlyActive)) },
                    shape = RoundedCornerShape(11.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colors.primary, contentColor = Color.White),
                    modifier = Modifier.weight(1.4f).height(46.dp),
                ) { Text(tr("filters.apply", "Apply filters"), fontWeight = FontWeight.Bold) }
            }
        }
    }

    // DatePicker popups
    if (pickingStart) {
        // Remembered inside the if block, so the state is discarded when the dialog closes and
        // each opening starts with no selection rather than the current startDate.
        val pState = rememberDatePickerState()
        DatePickerDialog(
            onDismissRequest = { pickingStart = false },
            confirmButton = { TextButton({ startDate = fmt(pState.selectedDateMillis); pickingStart = false }) { Text("OK") } },
            dismissButton = { TextButton({ pickingStart = false }) { Text("Cancel") } },
        ) { DatePicker(state = pState) }
    }
    // Same flow as the start picker, writing to endDate; the two dates are chosen separately.
    if (pickingEnd) {
        val pState = rememberDatePickerState()
        DatePickerDialog(
            onDismissRequest = { pickingEnd = false },
            confirmButton = { TextButton({ endDate = fmt(pState.selectedDateMillis); pickingEnd = false }) { Text("OK") } },
            dismissButton = { TextButton({ pickingEnd = false }) { Text("Cancel") } },
        ) { DatePicker(state = pState) }
    }
}

@Composable
private fun DateField(label: String, value: String?, onClick: () -> Unit, onClear: () -> Unit, modifier: Modifier = Modifier) {
    val ext = MaterialTheme.extended
    // Clip comes before background and clickable so the fill and press ripple follow the rounded
    // corners, and padding comes after clickable so the whole padded area responds to taps.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Rounded.Event, null, Modifier.size(16.dp), tint = ext.inkHint)
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Text(label, color = ext.inkHint, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
            // A null value shows the localized "Any" placeholder instead of a date.
            Text(value ?: tr("absence.any", "Any"), color = ext.inkStrong, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
        if (value != null) {
            // The icon's own clickable takes the tap, so pressing it clears the value without also
            // opening the picker through the row's clickable.
            Icon(Icons.Rounded.Close, null, Modifier.size(16.dp).clickable(onClick = onClear), ext.inkHint)
        }
    }
}
