/*
 * Shows a scrolling row with two fixed chips that switch the directory between students and staff.
 * Each chip is marked selected when the state's kind equals its DirectoryKind. A tap plays a
 * selection haptic before calling setKind with that kind.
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
import com.ralvavik.school.features.chatgroup.data.DirectoryKind
import com.ralvavik.school.localization.tr

@Composable
internal fun CreateGroupKindChips(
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
        // The label comes from tr, which is given a key and English fallback text; the 0 argument
        // matches the department chips.
        KindChip(
            tr("chat.group.kind_students", "Students"),
            0,
            state.value.kind == DirectoryKind.STUDENT,
            { haptics.selection(); model.setKind(DirectoryKind.STUDENT) },
        )
        // If the state's kind is neither STUDENT nor STAFF, neither chip is shown as selected.
        KindChip(
            tr("chat.group.kind_staff", "Employees"),
            0,
            state.value.kind == DirectoryKind.STAFF,
            { haptics.selection(); model.setKind(DirectoryKind.STAFF) },
        )
    }
}
