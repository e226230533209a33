/*
 * Passes the selected-user count and the bulkBusy flag from the UI state to SelectAllBar. Its two
 * actions call selectAllShown after a selection haptic and clearSelection after a tap haptic.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics

@Composable
internal fun CreateGroupSelectAllRow(
    state: State<CreateGroupUiState>,
    model: CreateGroupViewModel,
    haptics: ChatHaptics,
) {
    SelectAllBar(
        state.value.selectedUserIds.size,
        state.value.bulkBusy,
        { haptics.selection(); model.selectAllShown() },
        { haptics.tap(); model.clearSelection() },
    )
}
