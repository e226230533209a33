/*
 * Redraws the whole exam schedule screen with the stored back callback and view model. classId 0
 * gives ExamScheduleScreen and any other value gives StudentExamScheduleScreen, each with
 * updateChangedFlags(1).
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

/**
 * Recomposes the teacher (classId 0) or student screen root.
 */
public class ExamScheduleScreenLambda7(
  public val onBack: () -> Unit,
  public val viewModel: ExamScheduleViewModel,
  changed: Int,
  public val classId: Int,
) : (ComposerImpl, Int) -> Unit {
  public override operator fun invoke(composer: ComposerImpl, changed: Int) {
    when (this.classId) {
      0 -> ExamScheduleScreen(onBack, viewModel, composer, updateChangedFlags(1))
      else -> StudentExamScheduleScreen(onBack, viewModel, composer, updateChangedFlags(1))
    }
  }
}
