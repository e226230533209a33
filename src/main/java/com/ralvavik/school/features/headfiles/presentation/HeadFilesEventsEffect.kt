/*
 * Passes every event from the head files view model's events flow to a MyPointsScreenCollector
 * built from the scope, the keyTexts state, the snackbar host and the constant 1, suspending while
 * collection runs.
 */
package com.ralvavik.school.features.headfiles.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.ralvavik.school.features.classpoints.presentation.MyPointsScreenCollector

import kotlinx.coroutines.internal.ContextScope

internal suspend fun collectHeadFilesEvents(
    model: HeadFilesViewModel,
    scope: ContextScope,
    keyTexts: MutableState<Int>,
    snackbar: SnackbarHostState
) {
    model.events.collect(MyPointsScreenCollector(scope, keyTexts, snackbar, 1))
}
