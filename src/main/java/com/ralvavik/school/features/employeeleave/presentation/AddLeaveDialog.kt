/*
 * Runs the add-or-edit dialog for a teacher's leave, keeping the chosen teacher, leave type, start
 * and end dates, reason and paid flag in remembered state, seeded from `editing` when it is given.
 * Dates are held as UTC midnight epoch millis, the form the Material date pickers use, and are
 * turned into yyyy-MM-dd strings only for display and for `onSubmit`. The teacher field, the type
 * field and the two date fields each only set a boolean flag, and that flag opens the matching
 * dropdown or date picker dialog. Validation runs only when the confirm button is pressed, and
 * `onSubmit` is called only when it passes.
 */
package com.ralvavik.school.features.employeeleave.presentation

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
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.DateRange
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.employeeleave.data.remote.dto.AddableEmployeeDto
import com.ralvavik.school.features.employeeleave.domain.model.EmployeeLeave
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * These are the values offered in the type menu and sent as `leaveType`. The first entry is the
 * default when a new leave is added or an edited leave has a blank type.
 */
private val LeaveTypes = listOf(
    "Vacation", "Sick", "Personal", "Emergency", "Unpaid", "Other",
)

/** UTC date string (yyyy-MM-dd) from picker millis. */
private fun fmt(millis: Long?): String? = millis
    ?.let { Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().toString() }

/** Start-of-day UTC millis for a yyyy-MM-dd string, or null when it can't be parsed. */
private fun parseDateMillis(date: String?): Long? = runCatching {
    // A null input throws inside `parse` and is caught like a malformed one, so a missing or
    // unreadable date comes back as null. Because the result is UTC midnight, passing it to `fmt`
    // gives back the same date string.
    LocalDate.parse(date)
        .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
}.getOrNull()

/**
 * When `enabled` is true, a tap on the teacher field calls `onPickerClick` and the built-in
 * teacher dropdown never opens. `preset` is only fallback text for that field, and `submitting`
 * disables both dialog buttons.
 */
@Composable
fun AddLeaveDialog(
    employees: List<AddableEmployeeDto>,
    enabled: Boolean = false,
    preset: String? = null,
    onPickerClick: () -> Unit = {},
    submitting: Boolean,
    subtitle: String?,
    onDismiss: () -> Unit,
    onSubmit: (
        employeeId: Int,
        startDate: String,
        endDate: String,
        leaveType: String?,
        leaveReason: String?,
        isPaid: Boolean,
    ) -> Unit,
    editing: EmployeeLeave? = null,
) {
    val ext = MaterialTheme.extended
    // In add mode this starts as null. When editing, it is built from the leave's own employee and
    // department fields, not looked up in `employees`. These `remember` calls take no keys, so a
    // new `editing` value passed while the dialog is shown does not reset the fields.
    var employee by remember {
        mutableStateOf(
            editing?.let {
                AddableEmployeeDto(
                    it.employeeId, it.employeeName, it.departmentId, it.departmentName,
                )
            },
        )
    }
    // An edited type that is not in `LeaveTypes` is kept and shown as it is, but no menu item is
    // drawn bold for it.
    var leaveType by remember { mutableStateOf(editing?.leaveType?.takeIf { it.isNotBlank() } ?: LeaveTypes.first()) }
    // A stored date that fails to parse leaves the field empty, so it must be picked again before
    // the form will submit.
    var start by remember { mutableStateOf(parseDateMillis(editing?.startDate)) }
    var end by remember { mutableStateOf(parseDateMillis(editing?.endDate)) }
    // New leave defaults to paid.
    var paid by remember { mutableStateOf(editing?.isPaid ?: true) }
    var reason by remember { mutableStateOf(editing?.leaveReason ?: "") }

    // These four flags only open and close menus and pickers; they carry no form data.
    var empOpen by remember { mutableStateOf(false) }
    var typeOpen by remember { mutableStateOf(false) }
    var startPicker by remember { mutableStateOf(false) }
    var endPicker by remember { mutableStateOf(false) }
    // Only the confirm handler sets this. It stays on screen while fields are edited, until the
    // next confirm press.
    var err by remember { mutableStateOf<String?>(null) }

    val errEmp = tr("leave.err_emp", "Select a teacher.")
    val errDates = tr("leave.err_dates", "Pick start and end dates.")
    val errOrder = tr("leave.err_order", "End date must be on or after start date.")

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                if (editing != null) tr("leave.edit_title", "Edit leave")
                else tr("leave.add_title", "Add leave for a teacher"),
                fontWeight = FontWeight.Bold,
            )
        },
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                subtitle?.let {
                    Text(
                        it,
                        color = ext.inkSub,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(bottom = 12.dp),
                    )
                }

                FieldLabel(tr("leave.field_teacher", "Teacher"))
                // The text falls back from the picked employee to `preset` and then to the
                // placeholder. Hint styling depends only on `employee == null`, so preset text is
                // also drawn in the hint colour.
                PickerBox(
                    text = employee?.displayLabel
                        ?: preset
                        ?: tr("leave.placeholder_teacher", "Select a teacher"),
                    placeholder = employee == null,
                    onClick = if (enabled) onPickerClick else { { empOpen = true } },
                )
                // `empOpen` is only set when `enabled` is false, so this menu stays closed
                // whenever the external picker is used.
                DropdownMenu(
                    expanded = empOpen,
                    onDismissRequest = { empOpen = false },
                ) {
                    employees.forEach { e ->
                        DropdownMenuItem(
                            text = { Text(e.displayLabel) },
                            onClick = { employee = e; empOpen = false },
                        )
                    }
                }

                Spacer(Modifier.height(12.dp))
                FieldLabel(tr("leave.field_type", "Leave type"))
                // Only the first letter is title-cased for display. The stored and submitted value
                // keeps its original case.
                PickerBox(
                    text = leaveType.replaceFirstChar { it.titlecase() },
                    placeholder = false,
                    onClick = { typeOpen = true },
                )
                DropdownMenu(
                    expanded = typeOpen,
                    onDismissRequest = { typeOpen = false },
                ) {
                    // The entry equal to the current `leaveType` is drawn semibold to mark the
                    // selection.
                    LeaveTypes.forEach { t ->
                        DropdownMenuItem(
                            text = {
                                Text(
                                    t.replaceFirstChar { it.titlecase() },
                                    fontWeight = if (t == leaveType) FontWeight.SemiBold else FontWeight.Normal,
                                )
                            },
                            onClick = { leaveType = t; typeOpen = false },
                        )
                    }
                }

                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Equal weights give the From and To fields half of the row each, after the 10
                    // dp gap.
                    Column(modifier = Modifier.weight(1f)) {
                        FieldLabel(tr("leave.field_from", "From"))
                        PickerBox(
                            text = fmt(start) ?: tr("leave.placeholder_date", "Date"),
                            placeholder = start == null,
                            showDateIcon = true,
                            onClick = { startPicker = true },
                        )
                    }
                    Column(modifier = Modifier.weight(1f)) {
                        FieldLabel(tr("leave.field_to", "To"))
                        PickerBox(
                            text = fmt(end) ?: tr("leave.placeholder_date", "Date"),
                            placeholder = end == null,
                            showDateIcon = true,
                            onClick = { endPicker = true },
                        )
                    }
                }

                Spacer(Modifier.height(12.dp))
                FieldLabel(tr("leave.field_reason", "Reason / notes"))
                // The reason is free text. It is trimmed on submit, and a blank result is sent as
                // null.
                OutlinedTextField(
                    value = reason,
                    onValueChange = { reason = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = MaterialTheme.typography.bodyMedium,
                    minLines = 2,
                    maxLines = 3,
                )

                Spacer(Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Switch(checked = paid, onCheckedChange = { paid = it })
                    Spacer(Modifier.width(6.dp))
                    Text(
                        tr("leave.paid", "Paid leave"),
                        color = ext.inkStrong,
                        fontSize = 13.sp,
                    )
                }

                // This shows the message from the last failed confirm.
                err?.let {
                    Spacer(Modifier.height(10.dp))
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
            }
        },
        confirmButton = {
            TextButton(
                enabled = !submitting,
                onClick = {
                    // A preset shown in place of a picked teacher stands for the listed one of that
                    // label.
                    val emp = employee ?: employees.firstOrNull { it.displayLabel == preset }
                    err = when {
                        // The checks run in order, so only the first problem is shown. A form
                        // missing both a teacher and dates reports only the teacher.
                        emp == null -> errEmp
                        start == null || end == null -> errDates
                        // The `!!` cannot fail here because the branch before it caught either
                        // date being null. Equal millis pass, so a one-day leave with the same
                        // start and end is accepted.
                        end!! < start!! -> errOrder
                        else -> null
                    }
                    if (err == null) {
                        // `emp` and both dates were checked non-null just above, so these `!!` and
                        // the `fmt` results are non-null.
                        onSubmit(
                            emp!!.employeeId, fmt(start)!!, fmt(end)!!,
                            leaveType, reason.trim().ifEmpty { null }, paid,
                        )
                    }
                },
            ) { Text(if (submitting) tr("common.saving", "Saving…") else tr("action.add", "Add")) }
        },
        dismissButton = {
            TextButton(enabled = !submitting, onClick = onDismiss) {
                Text(tr("action.cancel", "Cancel"))
            }
        },
    )

    // On OK the picker's selection is copied into `start`. If the user cleared the selection,
    // `start` becomes null again.
    if (startPicker) {
        val state = rememberDatePickerState(initialSelectedDateMillis = start)
        DatePickerDialog(
            onDismissRequest = { startPicker = false },
            confirmButton = { TextButton(onClick = { start = state.selectedDateMillis; startPicker = false }) { Text("OK") } },
            dismissButton = { TextButton(onClick = { startPicker = false }) { Text("Cancel") } },
        ) { DatePicker(state = state) }
    }
    if (endPicker) {
        // The end picker opens on the current end date or, if that is unset, on the start date.
        // The confirmed value is not checked against `start` here; that happens on submit.
        val state = rememberDatePickerState(initialSelectedDateMillis = end ?: start)
        DatePickerDialog(
            onDismissRequest = { endPicker = false },
            confirmButton = { TextButton(onClick = { end = state.selectedDateMillis; endPicker = false }) { Text("OK") } },
            dismissButton = { TextButton(onClick = { endPicker = false }) { Text("Cancel") } },
        ) { DatePicker(state = state) }
    }
}

/**
 * Draws the small semibold caption in the hint colour above each field.
 */
@Composable
private fun FieldLabel(text: String) {
    Text(
        text,
        color = MaterialTheme.extended.inkHint,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(bottom = 4.dp),
    )
}

/**
 * Draws the rounded, bordered field used for the teacher, type and date selectors. `placeholder`
 * switches the text to the hint colour, and `showDateIcon` swaps the dropdown arrow for a calendar
 * icon.
 */
@Composable
private fun PickerBox(
    text: String,
    placeholder: Boolean,
    showDateIcon: Boolean = false,
    onClick: () -> Unit,
) {
    val ext = MaterialTheme.extended
    // `clip` comes before `background` so the fill follows the rounded corners. `clickable` comes
    // before `padding` so the padded area is also part of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The text takes the remaining width and is cut to one line with an ellipsis, so long
        // teacher labels cannot push the icon out.
        Text(
            text,
            color = if (placeholder) ext.inkHint else ext.inkStrong,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.weight(1f),
        )
        // The icon has a null content description, so accessibility services skip it and rely on
        // the field text.
        Icon(
            imageVector = if (showDateIcon) Icons.Rounded.DateRange else Icons.Rounded.ArrowDropDown,
            contentDescription = null,
            tint = ext.inkHint,
            modifier = Modifier.size(18.dp),
        )
    }
}
