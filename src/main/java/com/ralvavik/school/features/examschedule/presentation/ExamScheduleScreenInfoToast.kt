/*
 * Shows the current state's infoMessage as a short toast and then calls consumeMessage on the view
 * model. When infoMessage is null, neither step runs.
 */
package com.ralvavik.school.features.examschedule.presentation

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

public class ExamScheduleScreenInfoToast(
  public val stateDelegate: MutableState<ExamScheduleUiState>,
  public val toastCtx: Context,
  public val viewModel: ExamScheduleViewModel,
) {
  public suspend operator fun invoke() {
    stateDelegate.value.infoMessage?.let {
            Toast.makeText(toastCtx, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
          }
  }
}
