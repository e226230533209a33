/*
 * Draws a horizontally scrolling row with one chip per department in the UI state. A chip is
 * marked selected when its id equals the state's departmentId. Tapping a chip plays a selection
 * haptic first and then passes that department's id to setDepartment on the model.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics

@Composable
internal fun CreateGroupDepartmentChips(
    state: State<CreateGroupUiState>,
    model: CreateGroupViewModel,
    haptics: ChatHaptics,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Chips follow the order of the departments list. An empty list leaves the row blank, and
        // a departmentId that matches no department leaves every chip unselected.
        state.value.departments.forEach { dep ->
            KindChip(
                dep.name,
                0,
                state.value.departmentId == dep.id,
                { haptics.selection(); model.setDepartment(dep.id) },
            )
        }
    }
}
