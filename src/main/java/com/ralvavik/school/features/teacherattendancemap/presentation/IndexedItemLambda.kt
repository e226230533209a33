/*
 * Draws the list row at an index by passing TeacherRow the AttRow, its one-based position, the
 * zone and the labels. The row is marked selected when its id equals selectedId.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class IndexedItemLambda(
    private val items: List<AttRow>, private val state: TeacherMapState,
    private val labels: MapLabels, private val viewModel: TeacherAttendanceMapViewModel,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val row = items[index]
        TeacherRow(
            index + 1, row, state.zone, labels,
            selected = state.selectedId == row.id,
            onClick = { viewModel.select(row.id) },
        )
    }
}
