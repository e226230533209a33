/*
 * Shows a labelled department dropdown bound to the register state. Each department's id and name
 * are offered as a pair, and the chosen id is passed to the view model's setDepartment.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.ralvavik.school.localization.tr

// Department Dropdown
@Composable
private fun DepartmentField(
    m: Modifier,
    viewModel: AttendanceRegisterViewModel,
    state: State<RegisterUiState>
) {
    // The shown value is the name of the department whose id equals departmentId. If nothing is
    // selected or no id matches, it falls back to an empty string.
    Dropdown(
        label = tr("register.department", "Department"),
        value = state.value.departments.firstOrNull { it.id == state.value.departmentId
                    }?.name
                        ?: "",
                        options = state.value.departments.map { it.id to it.name },
                        onSelect = viewModel::setDepartment,
                        modifier = m
                    )
        }
