/*
 * Animates the list to the target student's row whenever the scroll tick changes.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

@Composable
private fun SemesterMarksScrollEffect(listState: LazyListState, s: State<SemesterMarksUiState>) {
    LaunchedEffect(s.value.scrollTick) {
        val target = s.value.scrollTo ?: return@LaunchedEffect
        val idx = s.value.table?.students?.indexOfFirst { it.studentId == target } ?: -1
        if (s.value.scrollTick > 0 && idx >= 0) {
            // The row is list item student index plus four. A missing table or student gives -1,
            // and then nothing scrolls.
            listState.animateScrollToItem(idx + 4)
        }
    }
}
