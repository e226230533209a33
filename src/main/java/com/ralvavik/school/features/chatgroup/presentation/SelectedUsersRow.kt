/*
 * Shows the users selected for the group as chips in a horizontally scrolling row. Tapping a chip
 * plays selection haptics and then asks the view model to remove that user by userId.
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

/** Selected-user chips; tapping one removes that user from the group. */
@Composable
internal fun SelectedUsersRow(state: State<CreateGroupUiState>, haptics: ChatHaptics, model: CreateGroupViewModel) {
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Chips follow the order of selectedUsers, and the row changes only when the view model
        // publishes a new list; it never removes a chip itself.
        state.value.selectedUsers.forEach {
            SelectedChip(it) { haptics.selection(); model.removeUser(it.userId) }
        }
    }
}
