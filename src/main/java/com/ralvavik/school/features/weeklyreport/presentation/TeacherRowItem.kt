/*
 * Draws the report card for the row at index, which must be within state.rows or the lookup
 * throws.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow

@Composable
internal fun TeacherRowItem(state: TeacherWeeklyReportUiState, onOpenRow: (TeacherWeeklyReportRow) -> Unit, index: Int) {
    val row = state.rows[index]
    TeacherReportCard(
        row = row,
        onClick = { onOpenRow(state.rows[index]) },
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
    )
}
