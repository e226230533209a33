/*
 * Suspends while the snackbar host shows msg.
 */
package com.ralvavik.school.features.headfiles.presentation

import androidx.compose.material3.SnackbarHostState

internal suspend fun showHeadFilesSnackbar(snackbar: SnackbarHostState, msg: String) {
    snackbar.showSnackbar(msg)
}
