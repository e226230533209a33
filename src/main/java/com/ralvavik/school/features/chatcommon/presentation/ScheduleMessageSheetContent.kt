/*
 * Renders the body of the bottom sheet for scheduling a message: a header with a close button,
 * quick time presets, date and time rows, repeat chips, a warning, and a confirm button. The
 * caller owns all the state. This code writes the chosen date, time and repeat into the passed
 * MutableStates and sets the show flags to open the pickers. It also takes `valid` and `sendAtMs`
 * ready-made from the caller and does not derive them from `dateState` and `timeState`. Confirming
 * launches `scheduleAndClose` in `scope` with the callbacks, the sheet and the repeat state.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Repeat
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * `valid` and `sendAtMs` must be recomputed by the caller whenever `dateState` or `timeState`
 * change, because the warning, the button's enabled state and its label read only these two
 * values.
 */
@Composable
private fun ColumnScope.ScheduleMessageSheetContent(
    ext: ExtendedColors,
    haptics: ChatHaptics,
    valid: Boolean,
    primary: Color,
    scope: CoroutineScope,
    sheet: SheetState,
    onSchedule: (sendAtMillis: Long, repeat: String) -> Unit,
    sendAtMs: Long,
    onDismiss: () -> Unit,
    dateState: MutableState<LocalDate>,
    timeState: MutableState<LocalTime>,
    showDateState: MutableState<Boolean>,
    showTimeState: MutableState<Boolean>,
    repeatState: MutableState<String>,
) {
    // The vertical scroll keeps every row reachable when the sheet is shorter than its content,
    // and the bottom padding keeps the confirm button clear of the sheet edge.
    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 24.dp),
    ) {
        // Header: title + close button
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null content description marks the icon as decorative, since the title text next
            // to it already names the sheet.
            Icon(Icons.Rounded.Schedule, null, Modifier.size(20.dp), tint = primary)
            Spacer(Modifier.width(8.dp))
            // `weight(1f)` lets the title take all leftover width, which pushes the close button
            // to the far end of the row.
            Text(
                tr("chat.schedule.title", "Schedule message"),
                modifier = Modifier.weight(1f),
                color = ext.inkStrong,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // Close calls `onDismiss` directly. It does not go through the `sheet` handling that
            // the confirm path passes to `scheduleAndClose`.
            RoundIconButton(Icons.Rounded.Close, onDismiss, ext.inkMid)
        }
        HorizontalDivider(color = ext.glassBorder)

        // Quick presets
        val now = LocalDateTime.now()
        // `now` is read again on every recomposition, so each preset and the tonight cutoff are
        // measured from the current clock. The row scrolls sideways instead of wrapping.
        Row(
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Adding one hour can roll the date over. For example, 23:30 on the 5th becomes 00:30
            // on the 6th, and `quick` receives that full date-time.
            QuickChip(tr("chat.schedule.quick.1h", "In 1 hour")) {
                quick(haptics, dateState, timeState, now.plusHours(1))
            }
            // The chip is enabled only before 19:30, so picking 20:00 today leaves at least 30
            // minutes of lead time. At 19:45 the chip is disabled.
            QuickChip(
                tr("chat.schedule.quick.tonight", "Tonight 20:00"),
                enabled = now.toLocalTime().isBefore(LocalTime.of(19, 30)),
            ) {
                // Keeps today's date and sets the time to exactly 20:00.
                quick(haptics, dateState, timeState, LocalDateTime.of(now.toLocalDate(), LocalTime.of(20, 0)))
            }
            QuickChip(tr("chat.schedule.quick.tomorrow", "Tomorrow 8:00")) {
                // Always picks 08:00 on the next calendar day, even when it is already past
                // midnight. At 00:10 on the 6th it gives 08:00 on the 7th.
                quick(haptics, dateState, timeState, LocalDateTime.of(now.toLocalDate().plusDays(1), LocalTime.of(8, 0)))
            }
        }

        // Date + time rows
        PickRow(
            icon = Icons.Rounded.CalendarMonth,
            label = tr("chat.schedule.date", "Date"),
            value = dateState.value.format(dayFmt),
        ) { haptics.tap(); showDateState.value = true }
        // Like the date row above, a tap only sets the show flag. The caller's picker then has to
        // write `timeState` back before the value shown here changes.
        PickRow(
            icon = Icons.Rounded.Schedule,
            label = tr("chat.schedule.time", "Time"),
            value = timeState.value.format(timeFmt),
        ) { haptics.tap(); showTimeState.value = true }

        // Repeat row
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The repeat header is only a label. The choice itself is made with the chips in the
            // next row.
            Icon(Icons.Rounded.Repeat, null, Modifier.size(18.dp), tint = ext.inkMid)
            Spacer(Modifier.width(10.dp))
            Text(
                tr("chat.schedule.repeat", "Repeat"),
                color = ext.inkStrong,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // The repeat chips scroll sideways so a long list of options does not wrap onto extra
        // lines.
        Row(
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A chip counts as selected when its string equals `repeatState.value`. If the state
            // holds a value that is not in `scheduleRepeats`, no chip is shown as selected.
            scheduleRepeats.forEach { r ->
                val selected = repeatState.value == r
                // Tapping the chip that is already selected sets the same value again. It stays
                // selected and is not toggled off, so some repeat value is always kept.
                FilterChip(
                    selected = selected,
                    onClick = { haptics.selection(); repeatState.value = r },
                    label = { RepeatChipLabel(r) },
                    colors = FilterChipDefaults.filterChipColors(
                        containerColor = ext.cardMuted,
                        labelColor = ext.inkMid,
                        selectedContainerColor = primary.copy(alpha = 0.16f),
                        selectedLabelColor = primary,
                    ),
                )
            }
        }

        Spacer(Modifier.height(14.dp))

        // The same `valid` flag that shows this warning also disables the confirm button, so a
        // time in the past can never be submitted.
        if (!valid) {
            Text(
                text = tr("chat.schedule.past", "Pick a time in the future"),
                color = ChatTokens.danger,
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
            )
        }

        // Confirm button
        Button(
            onClick = {
                haptics.success()
                scope.launch { scheduleAndClose(onSchedule, sendAtMs, onDismiss, sheet, repeatState) }
            },
            enabled = valid,
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(containerColor = primary),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .height(48.dp),
        ) { SendButtonContent(sendAtMillis = sendAtMs) }
    }
}
