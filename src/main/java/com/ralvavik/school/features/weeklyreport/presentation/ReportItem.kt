package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** List item with the report card for the row at the given index. */
internal fun ReportItem(
    state: State<StudentWeeklyReportUiState>,
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    StudentReportCard(
        row = state.value.rows[index],
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
    )
}
