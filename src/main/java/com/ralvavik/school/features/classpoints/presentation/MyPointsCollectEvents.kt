package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Collects the view model's events for as long as the screen is shown.
suspend fun collectPointsEvents(
    model: MyPointsViewModel,
    scope: CoroutineScope,
    keyTexts: MutableState<Map<String, String>>,
    snackbar: SnackbarHostState,
): Nothing {
    // Passing 0 selects the PointsMessage branch; collection only ends by cancellation or
    // exception, hence Nothing.
    model.events.collect(MyPointsEventCollector(scope, keyTexts, snackbar, 0))
}
