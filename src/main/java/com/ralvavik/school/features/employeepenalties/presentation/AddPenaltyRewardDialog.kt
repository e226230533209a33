/*
 * Shows a dialog that records a reward or penalty for one employee and hands the result to
 * onSubmit. All form values live in remembered state inside the dialog, and the confirm button
 * checks them before any callback runs. A separate calendar dialog writes the chosen date back as
 * epoch millis, and fmt turns those millis into the date string that is displayed and submitted.
 * The private composables at the end draw the kind chips, field captions and clickable picker
 * rows.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.DateRange
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.employeepenalties.data.remote.dto.AddablePrEmployeeDto
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

import java.time.Instant
import java.time.ZoneOffset

/**
 * These accent colours tint the reward and penalty chips when each one is selected.
 */
private val RewardC = Color(0xFF22C55E)
private val PenaltyC = Color(0xFFEF4444)

/**
 * This reads the millis in UTC, so a date picker value for midnight UTC keeps its calendar day in
 * any device zone. A null input returns null, and LocalDate.toString gives ISO text, so 0 becomes
 * "1970-01-01".
 */
private fun fmt(millis: Long?): String? =
	millis?.let { Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().toString() }

/**
 * Dialog for adding a teacher reward or penalty: teacher, kind, amount,
 * date and free-text fields.
 */
@Composable
fun AddPenaltyRewardDialog(
	employees: List<AddablePrEmployeeDto>,
	submitting: Boolean,
	initialReason: String?,
	onDismiss: () -> Unit,
	onSubmit: (employeeId: Int, kind: String, reason: String, amount: Double, occurredAt: String, note: String) -> Unit,
) {
	val ext = MaterialTheme.extended

	// All form state is remembered without keys, so it survives recomposition and resets once the
	// dialog leaves composition.
	var selected by remember { mutableStateOf<AddablePrEmployeeDto?>(null) }
	// The default of false means the penalty kind is preselected.
	var isReward by remember { mutableStateOf(false) }
	// The amount is kept as raw text and parsed only when the user confirms.
	var amount by remember { mutableStateOf("") }
	var reason by remember { mutableStateOf("") }
	var dateMs by remember { mutableStateOf<Long?>(null) }
	var note by remember { mutableStateOf("") }
	var employeeMenuOpen by remember { mutableStateOf(false) }
	var dateOpen by remember { mutableStateOf(false) }
	// This holds the message for the first failed check and is shown at the bottom of the form.
	var error by remember { mutableStateOf<String?>(null) }

	// The messages are read during composition so the confirm handler can assign them without
	// calling tr itself.
	val errEmp = tr("penalty.err_emp", "Select a teacher.")
	val errAmount = tr("penalty.err_amount", "Enter an amount greater than 0.")
	val errDate = tr("penalty.err_date", "Pick a date.")

	AlertDialog(
		onDismissRequest = onDismiss,
		title = {
			Text(
				tr("penalty.add", "Add teacher reward / penalty"),
				color = MaterialTheme.colorScheme.onSurface,
				fontWeight = FontWeight.Bold,
			)
		},
		text = {
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.verticalScroll(rememberScrollState()),
				verticalArrangement = Arrangement.spacedBy(10.dp),
			) {
				// This text is display only: it does not prefill the reason field and is not
				// passed to onSubmit.
				initialReason?.let {
					Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
				}

				// Kind chooser: penalty or reward.
				Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
					// Both chips drive the single isReward flag, so selecting one always deselects
					// the other.
					KindChip(
						label = tr("penal.kind_penalty", "Penalty"),
						selected = !isReward,
						accent = PenaltyC,
						modifier = Modifier.weight(1f),
					) { isReward = false }
					KindChip(
						label = tr("penal.kind_reward", "Reward"),
						selected = isReward,
						accent = RewardC,
						modifier = Modifier.weight(1f),
					) { isReward = true }
				}

				// Teacher picker.
				Column {
					FieldLabel(tr("penalty.filter_employee", "Teacher"))
					Box {
						PickerBox(
							text = selected?.fullName ?: tr("penalty.pick_teacher", "Select a teacher"),
							placeholder = selected == null,
							onClick = { employeeMenuOpen = true },
						)
						// Placing the menu inside the same Box anchors it under the picker row.
						DropdownMenu(
							expanded = employeeMenuOpen,
							onDismissRequest = { employeeMenuOpen = false },
						) {
							// If the list is empty, the menu opens empty, selected stays null and
							// confirming shows errEmp. A null name shows as a blank item.
							employees.forEach { emp ->
								DropdownMenuItem(
									text = { Text(emp.fullName.orEmpty(), color = ext.inkStrong, fontSize = 13.sp) },
									onClick = {
										selected = emp
										employeeMenuOpen = false
									},
								)
							}
						}
					}
				}

				// Amount.
				OutlinedTextField(
					value = amount,
					onValueChange = { amount = it.replace(",", ".") },
					placeholder = { Text(tr("penalty.amount", "Amount"), color = ext.inkHint) },
					singleLine = true,
					keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
					shape = RoundedCornerShape(12.dp),
					modifier = Modifier.fillMaxWidth(),
				)

				// Occurred date, chosen from a calendar.
				Column {
					FieldLabel(tr("penalty.when", "Date"))
					PickerBox(
						text = fmt(dateMs) ?: tr("penalty.pick_date", "Pick a date"),
						placeholder = dateMs == null,
						isDate = true,
						onClick = { dateOpen = true },
					)
				}

				// The reason field is not validated, so an empty reason is submitted as an empty
				// string.
				OutlinedTextField(
					value = reason,
					onValueChange = { reason = it },
					placeholder = { Text(tr("penalty.reason", "Reason"), color = ext.inkHint) },
					singleLine = true,
					shape = RoundedCornerShape(12.dp),
					modifier = Modifier.fillMaxWidth(),
				)

				OutlinedTextField(
					value = note,
					onValueChange = { note = it },
					placeholder = { Text(tr("penalty.note", "Note"), color = ext.inkHint) },
					singleLine = false,
					minLines = 2,
					shape = RoundedCornerShape(12.dp),
					modifier = Modifier.fillMaxWidth(),
				)

				error?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp) }
			}
		},
		confirmButton = {
			TextButton(
				enabled = !submitting,
				onClick = {
					val value = amount.toDoubleOrNull()
					val date = dateMs
					val emp = selected
					when {
						// The checks run in this order and stop at the first failure, so only one
						// message shows at a time.
						emp == null -> error = errEmp
						// This is null for empty or malformed text such as "1.2.3". Commas become
						// dots as the user types, so "12,5" parses to 12.5, while 0 and negatives
						// are rejected.
						value == null || value <= 0.0 -> error = errAmount
						date == null -> error = errDate
						else -> {
							// This clears a message left from an earlier failed attempt before
							// submitting.
							error = null
							// The kind goes out as "REWARD" or "PENALTY", and reason and note are
							// trimmed. fmt(date) cannot be null because date was checked above.
							// The dialog does not close itself, so the caller must dismiss it.
							onSubmit(
								emp.employeeId,
								if (isReward) "REWARD" else "PENALTY",
								reason.trim(),
								value,
								fmt(date)!!,
								note.trim(),
							)
						}
					}
				},
			) {
				// While submitting, a spinner replaces the label and both buttons are disabled,
				// which blocks repeat submits.
				if (submitting) {
					CircularProgressIndicator(
						modifier = Modifier.size(15.dp), strokeWidth = 2.dp,
						color = MaterialTheme.colorScheme.primary,
					)
				} else {
					Text(
						tr("penalty.submit", "Submit"),
						color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold,
					)
				}
			}
		},
		dismissButton = {
			TextButton(enabled = !submitting, onClick = onDismiss) {
				Text(tr("common.cancel", "Cancel"), color = Color(0xFF94A3B8))
			}
		},
	)

	// Calendar picker, preset to the chosen date; its millis are UTC like fmt.
	if (dateOpen) {
		// The state is created only while the calendar is open, so each opening starts from the
		// current dateMs and Cancel discards changes. Confirming with no day selected sets dateMs
		// back to null, which brings the placeholder back.
		val ds = rememberDatePickerState(initialSelectedDateMillis = dateMs)
		DatePickerDialog(
			onDismissRequest = { dateOpen = false },
			confirmButton = {
				TextButton(onClick = {
					dateMs = ds.selectedDateMillis
					dateOpen = false
				}) { Text(tr("common.done", "Done"), color = MaterialTheme.colorScheme.primary) }
			},
			dismissButton = {
				TextButton(onClick = { dateOpen = false }) {
					Text(tr("common.cancel", "Cancel"), color = Color(0xFF94A3B8))
				}
			},
		) { DatePicker(state = ds) }
	}
}

/** Penalty / reward chooser chip. */
@Composable
private fun KindChip(
	label: String,
	selected: Boolean,
	accent: Color,
	modifier: Modifier = Modifier,
	onClick: () -> Unit,
) {
	val ext = MaterialTheme.extended
	// clip comes before background, border and clickable so the fill and ripple stay inside the
	// rounded corners. padding sits inside clickable, so the padded area is tappable too.
	Box(
		modifier = modifier
			.clip(RoundedCornerShape(12.dp))
			.background(if (selected) accent.copy(alpha = 0.16f) else ext.glassFill)
			.border(
				1.dp,
				if (selected) accent else ext.glassBorder,
				RoundedCornerShape(12.dp),
			)
			.clickable(onClick = onClick)
			.padding(vertical = 10.dp),
		contentAlignment = Alignment.Center,
	) {
		Text(
			label,
			color = if (selected) accent else ext.inkSub,
			fontSize = 13.sp,
			fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
		)
	}
}

/** Small caption shown above a field. */
@Composable
private fun FieldLabel(text: String) {
	// The bottom padding separates the caption from the field below it.
	Text(
		text,
		modifier = Modifier.padding(bottom = 4.dp),
		color = MaterialTheme.extended.inkHint,
		fontSize = 11.sp,
		fontWeight = FontWeight.SemiBold,
	)
}

/** Clickable field-like box; [placeholder] dims the text, [isDate] picks the calendar icon. */
@Composable
private fun PickerBox(
	text: String,
	placeholder: Boolean,
	isDate: Boolean = false,
	onClick: () -> Unit,
) {
	val ext = MaterialTheme.extended
	// The modifier order matches KindChip, so the whole padded row responds to taps.
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.clip(RoundedCornerShape(12.dp))
			.background(ext.glassFill)
			.border(1.dp, ext.glassBorder, RoundedCornerShape(12.dp))
			.clickable(onClick = onClick)
			.padding(horizontal = 12.dp, vertical = 12.dp),
		verticalAlignment = Alignment.CenterVertically,
	) {
		// weight(1f) gives the text all spare width, which keeps the icon pinned to the right.
		// Long names are cut to one line with an ellipsis.
		Text(
			text,
			modifier = Modifier.weight(1f),
			color = if (placeholder) ext.inkHint else ext.inkStrong,
			fontSize = 13.sp,
			fontWeight = FontWeight.Medium,
			maxLines = 1,
			overflow = TextOverflow.Ellipsis,
		)
		// The icon has a null contentDescription, so accessibility services skip it.
		Icon(
			imageVector = if (isDate) Icons.Rounded.DateRange else Icons.Rounded.ArrowDropDown,
			contentDescription = null,
			modifier = Modifier.size(18.dp),
			tint = ext.inkHint,
		)
	}
}
