package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Composable wrapper over SnackbarHost bound to the given state; every kind value renders the
 * same host.
 */
class MyPointsSnackbarHostLambda(
    private val snackbar: SnackbarHostState,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            1 -> {
                SnackbarHost(hostState = snackbar)
            }
            else -> {
                SnackbarHost(hostState = snackbar)
            }
        }
    }
}
