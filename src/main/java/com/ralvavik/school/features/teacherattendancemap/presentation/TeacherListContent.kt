/*
 * Supplies the list body as a composable that takes a Modifier. It reads stateHolder.value during
 * composition, so the body recomposes with each new TeacherMapState before handing it to
 * AttendanceList.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

private class TeacherListContent(
    private val stateHolder: State<TeacherMapState>, private val labels: MapLabels,
    private val viewModel: TeacherAttendanceMapViewModel,
) : @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(m: Modifier) = AttendanceList(
        state = stateHolder.value, labels = labels,
        viewModel = viewModel, modifier = m,
    )
}
