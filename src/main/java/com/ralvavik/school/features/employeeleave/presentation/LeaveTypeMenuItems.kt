/*
 * Builds the dropdown rows for picking a leave type inside a column; each row shows one option
 * and, on click, writes it into the shared type state and closes the menu through typeOpen.
 */
package com.ralvavik.school.features.employeeleave.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ralvavik.school.features.employeeleave.domain.model.EmployeeLeave

private class LeaveTypeMenuItems(
    private val editing: EmployeeLeave?,
    private val type: MutableState<String>,
    private val typeOpen: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Keep a custom leave type of the edited entry selectable
        var extra: String? = null
        if (editing != null) {
            val t0 = editing.leaveType
            if (t0 != null) {
                // The extra option is set only for a non-null, non-blank type that is absent from
                // LeaveTypes, so a standard type never shows twice.
                if (!t0.isBlank()) {
                    if (!(t0 in LeaveTypes)) {
                        extra = t0
                    }
                }
            }
        }
        // listOfNotNull drops a null extra, so a new entry sees only LeaveTypes.
        val options = LeaveTypes + listOfNotNull(extra)
        for (t in options) {
            DropdownMenuItem(
                text = { Text(t) },
                onClick = remember(t) {
                    {
                        type.value = t
                        typeOpen.value = false
                    }
                }
            )
        }
    }
}
