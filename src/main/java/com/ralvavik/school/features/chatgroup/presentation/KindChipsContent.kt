/*
 * Renders two chips that switch the add-member directory between students and staff. Each chip's
 * highlight comes from the kind in the shared UI state. A tap plays a selection haptic and then
 * asks the view model to change the kind, and the new kind comes back through that state.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatgroup.data.DirectoryKind
import com.ralvavik.school.localization.tr

/**
 * Student / Staff directory toggle.
 */
@Composable
internal fun LazyItemScope.KindChipsContent(
    haptics: ChatHaptics,
    model: AddMemberViewModel,
    state: State<AddMemberUiState>,
) {
    // Horizontally scrollable row of chips.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Reading state.value here makes the row recompose when setKind updates the state, so the
        // highlight moves; if the kind is neither STUDENT nor STAFF, no chip is selected.
        KindChip(
            label = tr("chat.group.kind_students", "Students"),
            0,
            selected = state.value.kind == DirectoryKind.STUDENT,
            onClick = remember(haptics, model) { {
                haptics.selection()
                // The remember keys are haptics and model, so this lambda is rebuilt only when one
                // of them changes, not on every recomposition.
                model.setKind(DirectoryKind.STUDENT)
            } },
        )
        KindChip(
            label = tr("chat.group.kind_staff", "Employees"),
            0,
            selected = state.value.kind == DirectoryKind.STAFF,
            onClick = remember(haptics, model) { {
                haptics.selection()
                model.setKind(DirectoryKind.STAFF)
            } },
        )
    }
}
