package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Composable wrapper over SnackbarHost bound to the given state; every classId value renders the
 * same host.
 */
class MyPointsSnackbarHostLambda(
    private val snackbar: SnackbarHostState,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            1 -> {
                SnackbarHost(hostState = snackbar)
            }
            else -> {
                SnackbarHost(hostState = snackbar)
            }
        }
    }
}
