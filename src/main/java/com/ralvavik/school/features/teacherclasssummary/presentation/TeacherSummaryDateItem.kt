/*
 * Draws the date row of the teacher summary list: a small gap, then a header that shows the
 * state's date and opens the date picker by setting the shared pickOpen flag to true.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.TeacherSummaryDateItem(
    uiState: State<TeacherSummaryUiState>,
    pickOpen: MutableState<Boolean>,
) {
    Spacer(Modifier.height(4.dp))
    // The click lambda is remembered with no keys, so it keeps the pickOpen it first captured; it
    // only ever sets the flag to true.
    DateHeader(
        date = uiState.value.date,
        onClick = remember { { pickOpen.value = true } },
        modifier = Modifier.padding(horizontal = 14.dp),
    )
}
