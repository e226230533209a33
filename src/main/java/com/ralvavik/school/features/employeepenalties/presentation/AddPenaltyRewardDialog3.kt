/*
 * Renders the body of a form for recording a penalty or a reward against a teacher, as a callable
 * composable object. All editable state lives in MutableState holders supplied by the caller, and
 * the layout only reads and writes them. invoke stacks, in a scrolling column, a kind toggle, a
 * teacher dropdown, a digits-only amount, a date trigger, optional category and reason fields, and
 * finally an error line. Nothing in this class reads dateOpen or acts on the collected values. The
 * caller must observe those states to show a picker or to submit.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.employeepenalties.data.remote.dto.AddablePrEmployeeDto
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Implementing the composable function type lets an instance be passed wherever a composable
 * content lambda is expected, with invoke as its body.
 */
class AddPenaltyRewardDialog3(
    private val error: String?,
    private val isReward: MutableState<Boolean>,
    private val emp: MutableState<AddablePrEmployeeDto?>,
    private val empOpen: MutableState<Boolean>,
    private val employees: List<AddablePrEmployeeDto>,
    private val ext: ExtendedColors,
    private val amount: MutableState<String>,
    private val dateMs: MutableState<Long?>,
    private val dateOpen: MutableState<Boolean>,
    private val category: MutableState<String>,
    private val reason: MutableState<String>,
    private val localErr: MutableState<String?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
                    Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
                        // Kind toggle
                        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                            // The two chips work as a segmented toggle. Each one's selected flag
                            // comes from the single isReward value, so exactly one chip is
                            // selected at a time. Tapping the chip that is already selected writes
                            // the same value again.
                            KindChip(
                                    tr("penalty.kind_penalty", "Penalty"),
                                    !isReward.value,
                                    PenaltyC,
                                    Modifier.weight(1f)
                            ) { isReward.value = false }
                            Spacer(Modifier.width(8.dp))
                            KindChip(
                                    tr("penalty.kind_reward", "Reward"),
                                    isReward.value,
                                    RewardC,
                                    Modifier.weight(1f)
                            ) { isReward.value = true }
                        }
                        Spacer(Modifier.height(10.dp))

                        // Teacher
                        FieldLabel(tr("penalty.f_employee", "Teacher"))
                        Box {
                            // This shows the chosen teacher's full name. While emp is null it
                            // shows the localized select prompt with placeholder styling instead.
                            // A tap only sets empOpen; the selection is left unchanged.
                            PickerBox(
                                    label = emp.value?.fullName ?: tr("penalty.f_pick", "Select…"),
                                    placeholder = emp.value == null
                            ) { empOpen.value = true }
                            // Visibility follows empOpen. Dismissing by tapping outside closes the
                            // menu and keeps whatever teacher was selected before.
                            DropdownMenu(
                                    expanded = empOpen.value,
                                    onDismissRequest = { empOpen.value = false }
                            ) {
                                // Picking an item stores the whole DTO and closes the menu in one
                                // click. If employees is empty, the menu has no items and emp
                                // stays null.
                                employees.forEach { e ->
                                    DropdownMenuItem(
                                            text = { Text(e.fullName, color = ext.textPrimary) },
                                            onClick = {
                                                emp.value = e
                                                empOpen.value = false
                                            }
                                    )
                                }
                            }
                        }
                        Spacer(Modifier.height(10.dp))

                        // Amount
                        FieldLabel(tr("penalty.f_amount", "Amount (IQD)"))
                        // The number keyboard is only a hint. The filter is what enforces digits,
                        // so pasting "1,500" stores "1500", and a minus sign or decimal point is
                        // dropped. amount therefore ends up as an empty string or a string of
                        // digits.
                        OutlinedTextField(
                                value = amount.value,
                                onValueChange = { v -> amount.value = v.filter { it.isDigit() } },
                                modifier = Modifier.fillMaxWidth(),
                                placeholder = { Text(tr("penalty.f_amount_ph", "0")) },
                                singleLine = true,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                        )
                        Spacer(Modifier.height(10.dp))

                        // Date
                        FieldLabel(tr("penalty.f_date", "Date"))
                        // The label comes from fmt. When fmt yields null, the localized prompt
                        // appears instead. Placeholder styling depends only on dateMs being null,
                        // not on fmt's result. A tap only raises dateOpen.
                        PickerBox(
                                label = fmt(dateMs.value) ?: tr("penalty.f_pick_date", "Pick"),
                                placeholder = dateMs.value == null,
                                mono = true
                        ) { dateOpen.value = true }
                        Spacer(Modifier.height(10.dp))

                        // Category
                        FieldLabel(tr("penalty.f_category", "Category (optional)"))
                        // The category text is stored exactly as typed, with no trimming or
                        // filtering, so a blank entry is kept as an empty or whitespace string.
                        OutlinedTextField(
                                value = category.value,
                                onValueChange = { category.value = it },
                                modifier = Modifier.fillMaxWidth(),
                                placeholder = { Text(tr("penalty.f_category_ph", "e.g. Behavior")) },
                                singleLine = true
                        )
                        Spacer(Modifier.height(10.dp))

                        // Reason
                        FieldLabel(tr("penalty.f_reason", "Reason (optional)"))
                        // The reason is multi-line and starts at two lines tall. Like category, it
                        // stores raw input.
                        OutlinedTextField(
                                value = reason.value,
                                onValueChange = { reason.value = it },
                                modifier = Modifier.fillMaxWidth(),
                                placeholder = { Text(tr("penalty.f_reason_ph", "What happened?")) },
                                minLines = 2
                        )

                        (localErr.value ?: error)?.let {
                            // localErr takes precedence over error. When both are null, neither
                            // the spacer nor the text is emitted, so no empty gap is left under
                            // the reason field.
                            Spacer(Modifier.height(8.dp))
                            Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
                        }
                    }
    }
}
