/*
 * Renders the school filter chips: first a chip that clears the filter by using the id -1, then
 * one chip per school in the UI state. A chip's selection comes from comparing it with the state's
 * schoolId. A tap plays a selection haptic before telling the view model which school to filter
 * by.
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
import com.ralvavik.school.localization.tr

/**
 * School filter chips: "All schools" plus one chip per school.
 */
@Composable
internal fun LazyItemScope.SchoolChipsContent(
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
        // A school id of -1 selects all schools.
        KindChip(
            label = tr("chat.group.all_schools", "All schools"),
            0,
            selected = state.value.schoolId == -1,
            onClick = remember(haptics, model) { {
                haptics.selection()
                model.setSchool(-1)
            } },
        )
        // Chips follow the order of state.value.schools; an empty list leaves only the all-schools
        // chip, and a schoolId that matches no school highlights nothing.
        state.value.schools.forEach { s ->
            KindChip(
                label = s.name,
                0,
                selected = state.value.schoolId == s.id,
                onClick = remember(haptics, model, s) { {
                    // The school is part of the remember key, so when the school at this position
                    // changes the callback is rebuilt and does not send a stale id.
                    haptics.selection()
                    model.setSchool(s.id)
                } },
            )
        }
    }
}
