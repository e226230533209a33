/*
 * Renders, as a lazy-list item, a horizontally scrollable row of two chips that switch the
 * directory between students and staff. Each chip's highlight is read from the shared UI state,
 * and a tap plays a selection haptic and then calls vm.setKind, so the highlight moves only after
 * the view model publishes a new state.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatgroup.data.DirectoryKind
import com.ralvavik.school.localization.tr

internal class DirectoryKindsRow(
    private val haptics: ChatHaptics,
    private val vm: CreateGroupViewModel,
    private val state: State<CreateGroupUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // fillMaxWidth plus horizontalScroll lets the chips scroll sideways when translated labels
        // are wider than the screen, and the remembered scroll state keeps the offset across
        // recompositions.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Reading state.value here makes this item recompose on every state change; a chip is
            // highlighted only when kind equals its own value.
            KindChip(
                label = tr("chat.group.kind_students", "Students"),
                0,
                selected = state.value.kind == DirectoryKind.STUDENT,
                onClick = { haptics.selection(); vm.setKind(DirectoryKind.STUDENT) },
            )
            KindChip(
                label = tr("chat.group.kind_staff", "Employees"),
                0,
                selected = state.value.kind == DirectoryKind.STAFF,
                onClick = { haptics.selection(); vm.setKind(DirectoryKind.STAFF) },
            )
        }
    }
}
