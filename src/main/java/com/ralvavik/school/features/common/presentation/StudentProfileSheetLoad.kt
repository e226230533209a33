package com.ralvavik.school.features.common.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** Launch under composition, keyed on the student. */
@Composable
fun StudentProfileSheetLoad(student: StudentRef, viewModel: StudentProfileViewModel) {
    // Keyed on studentId, so recomposition does not reload. A different student restarts the load.
    LaunchedEffect(student.studentId) { viewModel.load(student.studentId, false) }
}
