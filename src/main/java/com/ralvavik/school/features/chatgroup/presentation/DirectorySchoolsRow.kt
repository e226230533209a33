/*
 * Renders, as a lazy-list item, a horizontally scrollable row with one chip per school in the UI
 * state. Tapping a chip plays a selection haptic and calls vm.setSchool with that school's id.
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

internal class DirectorySchoolsRow(
    private val state: State<CreateGroupUiState>,
    private val haptics: ChatHaptics,
    private val vm: CreateGroupViewModel,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The state is read once, so every chip compares against the same snapshot of schoolId.
        val s = state.value
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // An empty schools list gives an empty row. If schoolId matches no school, no chip is
            // highlighted. If two schools share an id, both are highlighted.
            s.schools.forEach { school ->
                KindChip(
                    label = school.name,
                    0,
                    selected = s.schoolId == school.id,
                    onClick = { haptics.selection(); vm.setSchool(school.id) },
                )
            }
        }
    }
}
