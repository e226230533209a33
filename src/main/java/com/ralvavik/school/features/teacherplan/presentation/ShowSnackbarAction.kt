/*
 * Suspends while the stored message is shown in the given snackbar host and returns once the
 * snackbar is dismissed or times out.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.material3.SnackbarHostState

private class ShowSnackbarAction(
    private val snackbar: SnackbarHostState,
    private val message: String,
) {
    suspend operator fun invoke() {
        snackbar.showSnackbar(message)
    }
}
