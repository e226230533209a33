/*
 * Shows one chip per school from the UI state in a horizontally scrolling row. A tap plays
 * selection haptics, then passes that school's id to the view model; the new selection reaches the
 * row through the same State object.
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

/** Horizontal scrollable school chips. */
@Composable
internal fun SchoolChipsRow(state: State<CreateGroupUiState>, haptics: ChatHaptics, model: CreateGroupViewModel) {
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        state.value.schools.forEach {
            // A chip counts as selected only when its id equals schoolId. With unique ids, at most
            // one chip is selected, and none is if schoolId matches no listed school.
            KindChip(
                it.name, 0,
                state.value.schoolId == it.id,
            ) { haptics.selection(); model.setSchool(it.id) }
        }
    }
}
