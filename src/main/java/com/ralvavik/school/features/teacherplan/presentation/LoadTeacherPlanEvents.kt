/*
 * Collects every event from the plan view model's events flow, handing each to a MyPointsCollector
 * built from the scope, text state, snackbar host and the number 2.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.classpoints.presentation.MyPointsCollector
import kotlinx.coroutines.CoroutineScope

suspend fun loadTeacherPlanEvents(
    viewModel: TeacherPlanViewModel,
    scope: CoroutineScope,
    keyTexts: MutableState<String>,
    snackbar: SnackbarHostState,
) {
    return viewModel.events.collect(
        MyPointsCollector(scope, keyTexts, snackbar, 2)
    )
}
