/*
 * Renders one teacher card of a lazy list by index, numbering it by its place in the filtered list
 * and attaching a remembered open action.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.ralvavik.school.features.weeklyreportmanager.domain.model.TeacherReportSummary

internal class TeacherCardItem(
    private val items: List<TeacherReportSummary>,
    private val viewModel: WeeklyReportManagerViewModel,
    private val stateDelegate: State<WeeklyReportManagerState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must lie within items, else IndexOutOfBoundsException.
        val summary = items[index]
        // 1-based position within the filtered list
        val position = stateDelegate.value.filtered.indexOf(summary) + 1
        // Keyed on viewModel and summary, so recompositions reuse one action instance.
        val onClick = remember(viewModel, summary) { OpenTeacherAction(viewModel, summary) }
        TeacherCard(position, summary, onClick)
    }
}
