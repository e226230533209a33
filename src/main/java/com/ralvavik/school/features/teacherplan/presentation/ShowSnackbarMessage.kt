/*
 * Shows msg on the snackbar host, suspending until that snackbar is dismissed.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.material3.SnackbarHostState

internal suspend fun showSnackbarMessage(snackbar: SnackbarHostState, msg: String) {
    snackbar.showSnackbar(msg)
}
