/*
 * Shows the current state's error as a long toast and then calls consumeMessage on the view model.
 * When error is null, neither step runs.
 */
package com.ralvavik.school.features.examschedule.presentation

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

public class ExamScheduleScreenErrorToast(
  public val stateDelegate: MutableState<ExamScheduleUiState>,
  public val toastCtx: Context,
  public val viewModel: ExamScheduleViewModel,
) {
  public suspend operator fun invoke() {
    stateDelegate.value.error?.let {
            Toast.makeText(toastCtx, it, Toast.LENGTH_LONG).show()
            viewModel.consumeMessage()
          }
  }
}
