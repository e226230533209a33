package com.ralvavik.school.features.studentevaluation.presentation

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.update

/**
 * Shows the save error, or the saved message after a successful save, as a toast
 * and then clears both from the state.
 */
suspend fun showStudentEvaluationSaveError(
    ctx: Context,
    vm: StudentEvaluationViewModel,
    state: MutableState<StudentEvaluationUiState>,
    savedMsg: String,
) {
    // A pending saveError wins; savedMsg is shown only when savedCount is set.
    val error = state.value.saveError ?: savedMsg.takeIf { state.value.savedCount != null }
    // Both fields are cleared after the toast so it is not shown again on the next call.
    if (error != null) { Toast.makeText(ctx, error, Toast.LENGTH_LONG).show(); vm._state.update { it.copy(saveError = null, savedCount = null) } }
}
