package com.ralvavik.school.features.teacherattendancemap.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

/**
 * The teacher attendance map as a slot taking a [Modifier]. State comes from
 * [TeacherAttendanceMapViewModel]; framing the teachers clears the selection and bumps the fit tick.
 */
internal fun TeacherAttendanceMapContent(
    labels: MapLabels,
    viewModel: TeacherAttendanceMapViewModel,
    mapState: State<TeacherMapState>,
    fitTick: MutableIntState,
): @Composable (Modifier) -> Unit = { m ->
    MapCard(
        state = mapState.value,
        labels = labels,
        fitTick = fitTick.intValue,
        onPointClick = { viewModel.select(it) },
        onFrameTeachers = {
            viewModel.select(null)
            fitTick.intValue += 1
        },
        onDateChange = { viewModel.setDate(it) },
        modifier = m,
    )
}
