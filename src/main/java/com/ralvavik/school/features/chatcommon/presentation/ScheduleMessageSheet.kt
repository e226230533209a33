/*
 * Shows a bottom sheet where the user picks a local date, a time and a repeat mode for a message,
 * then passes the parent the send instant in epoch milliseconds together with the repeat string.
 * Date and time are kept as separate remembered states. On each recomposition they are joined in
 * the system zone into one instant, and that instant both enables the button and is the value
 * sent. The date dialog works in UTC-midnight milliseconds and the time dial in hour and minute,
 * and both convert back into those states. The private composables below draw the rows, chips,
 * dropdown and button, while scheduleTimeLabel formats a stored Instant back into a short label.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.outlined.AccessTimeFilled
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Repeat
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.IosCard
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.ralvavik.school.ui.theme.extended
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Scheduled-send picker. Pick a day + time and a repeat; the parent schedules the message. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduleMessageSheet(
    onDismiss: () -> Unit,
    onSchedule: (sendAtMs: Long, repeat: String) -> Unit,
) {
    val ext = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val haptics = rememberChatHaptics()
    // The zone is read again on each recomposition and turns the chosen wall-clock date and time
    // into an absolute instant.
    val zone = ZoneId.systemDefault()

    // Default: 1 hour from now, cleaned to whole minutes.
    val now = remember { LocalDateTime.now().plusHours(1).withSecond(0).withNano(0) }
    // Date and time are seeded once from the rounded default and then change only through the
    // pickers or the quick chips.
    var date by remember { mutableStateOf(now.toLocalDate()) }
    var time by remember { mutableStateOf(now.toLocalTime()) }
    // The value must match an entry of ScheduleRepeats so the dropdown can show it as selected.
    var repeat by remember { mutableStateOf("none") } // none | daily | weekly | monthly
    var showDate by remember { mutableStateOf(false) }
    var showTime by remember { mutableStateOf(false) }

    // Example: a chosen time of 09:00 in a UTC+2 zone gives 07:00 UTC that day in epoch
    // milliseconds. A wall time that falls in a daylight-saving gap is moved later by the gap's
    // length, as java.time does.
    val sendAtMs = LocalDateTime.of(date, time).atZone(zone).toInstant().toEpochMilli()
    // The check uses the clock at the moment of this recomposition. The default of one hour ahead
    // passes, and today's date with a time 20 seconds from now fails.
    val canSchedule = sendAtMs > System.currentTimeMillis() + 30_000 // must be at least 30 s ahead

    // Applies a quick-pick preset to the date/time fields.
    fun quick(dt: LocalDateTime) {
        // Presets are computed from the clock at tap time rather than from the remembered default,
        // and seconds are cleared so the time matches the whole-minute field.
        haptics.selection()
        date = dt.toLocalDate()
        time = dt.toLocalTime().withSecond(0).withNano(0)
    }

    // A swipe down or a scrim tap closes the sheet through onDismiss, the same path as the close
    // icon.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = ext.cardElevated) {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 28.dp)) {
            // Header
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight lets the title take the free width, which pins the close icon to the
                // end.
                Text(tr("chat.schedule.title", "Schedule message"), color = ext.inkStrong, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.weight(1f))
                IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, null, tint = ext.inkMid) }
            }

            // Zero inner padding lets the dividers span the card while each row adds its own 20 dp
            // inset.
            SectionCard(modifier = Modifier.padding(horizontal = 16.dp), padding = 0) {
                // Date
                PickRow(
                    icon = Icons.Outlined.CalendarMonth,
                    label = tr("chat.schedule.field.date", "Date"),
                    value = date.format(dayFmt),
                    onClick = { haptics.selection(); showDate = true },
                )
                HorizontalDivider(color = ext.hairline)
                // Time
                PickRow(
                    icon = Icons.Outlined.AccessTimeFilled,
                    label = tr("chat.schedule.field.time", "Time"),
                    value = time.format(timeFmt),
                    onClick = { haptics.selection(); showTime = true },
                )
                HorizontalDivider(color = ext.hairline)
                // Repeat — single line, matches the Date/Time rows
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Outlined.Repeat, null, tint = ext.inkMid, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(10.dp))
                    Text(tr("chat.schedule.field.repeat", "Repeat"), color = ext.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.weight(1f))
                    // The fixed 140 dp width keeps the chip the same size whichever repeat label
                    // is shown.
                    AccountDropdownPicker(
                        items = ScheduleRepeats,
                        selected = repeat,
                        onSelect = { haptics.selection(); repeat = it },
                        labelOf = { repeatLabel(it) },
                        width = 140.dp,
                        textSize = 15.sp,
                    )
                }
            }

            // Quick times
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                QuickChip(tr("chat.schedule.quick.in_1h", "In 1 hour")) { quick(LocalDateTime.now().plusHours(1)) }
                // Only hour and minute are set here, and quick() clears the seconds.
                QuickChip(tr("chat.schedule.quick.tomorrow_9", "Tomorrow 9:00")) { quick(LocalDateTime.now().plusDays(1).withHour(9).withMinute(0)) }
                // with(MONDAY) moves within the ISO Monday-to-Sunday week of the date one week
                // ahead. Tapped on a Wednesday it gives the Monday five days later, and tapped on
                // a Monday it gives the Monday seven days later.
                QuickChip(tr("chat.schedule.quick.next_mon", "Next Monday")) { quick(LocalDateTime.now().plusWeeks(1).with(DayOfWeek.MONDAY).withHour(9).withMinute(0)) }
            }

            // The parent receives the instant and repeat first, and only then is the sheet
            // dismissed.
            RalvavikButton(
                text = tr("chat.schedule.cta", "Schedule message"),
                onClick = { onSchedule(sendAtMs, repeat); onDismiss() },
                enabled = canSchedule,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                leading = { Icon(Icons.Filled.Schedule, null, tint = Color.White, modifier = Modifier.size(18.dp)) },
            )
            // The hint appears exactly when the button is disabled, so the two always agree.
            if (!canSchedule) {
                Text(tr("chat.schedule.hint_future", "Pick a time a few minutes ahead."), modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp), color = ext.inkSoft, fontSize = 12.sp)
            }
        }
    }

    // Date picker
    if (showDate) {
        // The picker reads and writes dates as UTC-midnight millis, so the date is encoded at UTC
        // start of day to avoid a shift by the local offset. The state is re-seeded from the
        // current date each time the dialog opens.
        val state = rememberDatePickerState(initialSelectedDateMillis = date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
        // Confirming with no selection leaves the date unchanged. Past days are not blocked here,
        // and canSchedule rejects them instead.
        DatePickerDialog(
            onDismissRequest = { showDate = false },
            confirmButton = { TextButton(onClick = {
                state.selectedDateMillis?.let { date = java.time.Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate() }
                showDate = false
            }) { Text(tr("common.save", "Save")) } },
            dismissButton = { TextButton(onClick = { showDate = false }) { Text(tr("common.cancel", "Cancel")) } },
        ) { DatePicker(state = state, showModeToggle = false) }
    }
    // Time picker — Material 3 clock dial.
    if (showTime) {
        // The dial runs in 24-hour mode even though the row shows a 12-hour time, and it starts
        // from the current time each time it opens.
        val timeState = rememberTimePickerState(time.hour, time.minute, is24Hour = true)
        // A plain Dialog hosts the clock because it needs its own header and buttons.
        Dialog(onDismissRequest = { showTime = false }) {
            Column(
                Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .background(ext.cardElevated)
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    tr("chat.schedule.pick_time", "Pick a time"),
                    color = ext.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(12.dp))
                TimePicker(state = timeState)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    TextButton(onClick = { showTime = false }) { Text(tr("common.cancel", "Cancel")) }
                    // The built LocalTime has zero seconds. Cancel, or a dismiss outside the
                    // dialog, keeps the previous time.
                    TextButton(onClick = {
                        time = LocalTime.of(timeState.hour, timeState.minute)
                        showTime = false
                    }) { Text(tr("common.save", "Save")) }
                }
            }
        }
    }
}

/**
 * This order is the dropdown's menu order.
 */
val ScheduleRepeats = listOf("none", "daily", "weekly", "monthly")

/**
 * The input is lowercased, so "Daily" also matches. "none" and any unknown string both show as
 * Once.
 */
@Composable
fun repeatLabel(repeat: String): String = when (repeat.lowercase()) {
    "daily" -> tr("chat.schedule.repeat.daily", "Daily")
    "weekly" -> tr("chat.schedule.repeat.weekly", "Weekly")
    "monthly" -> tr("chat.schedule.repeat.monthly", "Monthly")
    else -> tr("chat.schedule.repeat.none", "Once")
}

/**
 * The English locale is fixed, so weekday and month abbreviations stay English whatever language
 * tr uses. No year is shown.
 */
private val dayFmt = DateTimeFormatter.ofPattern("EEE, MMM d", Locale.ENGLISH)
/**
 * This is a 12-hour clock with an AM/PM marker and no leading zero on the hour, for example "9:05
 * AM".
 */
private val timeFmt = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)

/** Short label for a scheduled send time: [today], [tomorrow] or the date, followed by the time. */
fun scheduleTimeLabel(at: Instant?, today: String, tomorrow: String): String {
    // A missing instant yields an empty label rather than a placeholder.
    if (at == null) return ""
    // The instant and LocalDate.now() both use the system default zone, so the day comparison is
    // made on the same calendar.
    val zoned = at.atZone(ZoneId.systemDefault())
    val day = zoned.toLocalDate()
    val todayDate = LocalDate.now()
    // Only today and the next day get the caller's words, and any other day, past or future, falls
    // back to month and day. For example, with "Tomorrow" passed in, an instant tomorrow at 09:05
    // local time gives "Tomorrow 9:05 AM".
    val dayLabel = when (day) {
        todayDate -> today
        todayDate.plusDays(1) -> tomorrow
        else -> day.format(DateTimeFormatter.ofPattern("MMM d", Locale.ENGLISH))
    }
    return dayLabel + " " + zoned.format(timeFmt)
}

@Composable
private fun QuickChip(label: String, visible: Boolean = true, onClick: () -> Unit) {
    val ext = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary
    // When hidden the chip draws nothing, but the theme reads above still run.
    if (!visible) return
    // A 50 percent corner radius makes the chip a pill, and clip comes before background and
    // clickable so both the tint and the ripple follow that shape.
    Text(
        label,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(primary.copy(alpha = 0.12f))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        color = primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
    )
}

@Composable
private fun PickRow(icon: ImageVector, label: String, value: String, onClick: () -> Unit) {
    val ext = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary
    // clickable sits before padding so the whole row, including its inset, responds to taps.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = ext.inkMid, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(10.dp))
        Text(label, color = ext.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        // Selected value as a tinted accent chip.
        Text(
            value,
            color = primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(primary.copy(alpha = 0.10f))
                .padding(horizontal = 12.dp, vertical = 6.dp),
        )
    }
}

/** The sheet's grouped card: the app's [IosCard] with its inner padding in dp. */
@Composable
private fun SectionCard(modifier: Modifier = Modifier, padding: Int = 16, content: @Composable ColumnScope.() -> Unit) =
    IosCard(modifier = modifier, padding = padding.dp, content = content)

/** The chosen value as a tinted chip; a tap opens a menu of [items]. */
@Composable
private fun <T> AccountDropdownPicker(
    items: List<T>,
    selected: T,
    onSelect: (T) -> Unit,
    labelOf: @Composable (T) -> String,
    width: Dp,
    textSize: TextUnit,
) {
    val primary = MaterialTheme.colorScheme.primary
    // The menu's open flag is local to each picker instance, and the selection itself stays with
    // the caller.
    var open by remember { mutableStateOf(false) }
    Box {
        // labelOf is composable so it can call tr, and the same mapping labels both the chip and
        // every menu item.
        Text(
            labelOf(selected),
            color = primary, fontSize = textSize, fontWeight = FontWeight.Bold,
            modifier = Modifier.width(width).clip(RoundedCornerShape(10.dp)).background(primary.copy(alpha = 0.10f))
                .clickable { open = true }.padding(horizontal = 12.dp, vertical = 6.dp),
        )
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            items.forEach { item ->
                DropdownMenuItem(text = { Text(labelOf(item)) }, onClick = { open = false; onSelect(item) })
            }
        }
    }
}

/** The sheet's full-width call to action, with an optional leading icon. */
@Composable
private fun RalvavikButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    leading: @Composable () -> Unit = {},
) {
    // The 8 dp spacer is always added, even when leading is the empty default, so the text is
    // never flush with an icon.
    Button(onClick = onClick, modifier = modifier.height(50.dp), enabled = enabled, shape = RoundedCornerShape(14.dp)) {
        leading()
        Spacer(Modifier.width(8.dp))
        Text(text, fontWeight = FontWeight.Bold, fontSize = 15.sp)
    }
}
