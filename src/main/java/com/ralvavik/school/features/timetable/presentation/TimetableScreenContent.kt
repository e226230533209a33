/*
 * Fills the enclosing box with a scrolling column and passes every argument unchanged to
 * timetableItems, which adds the rows; state and expanded are mutable holders rather than plain
 * values, so the rows can read and change them.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.timetable.data.TimetableWeekDto

@Composable
internal fun BoxScope.TimetableScreenContent(
    state: MutableState<TimetableUiState>,
    onBack: () -> Unit,
    vm: TimetableViewModel,
    week: TimetableWeekDto,
    todayDay: Int,
    nowMin: Int,
    expanded: SnapshotStateMap<Int, Boolean>,
) {
    // The 28 dp bottom padding lies inside the scrolled content, so the last row can scroll clear
    // of the bottom edge.
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 28.dp)) {
        timetableItems(state, onBack, vm, week, todayDay, nowMin, expanded)
    }
}
