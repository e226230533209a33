/*
 * Redraws a small chip from a text and two Long values, choosing Tag for classId 0, Pill for 1 and
 * InstMoney for any other value.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.ralvavik.school.features.teacherclasssessions.presentation.Pill
import com.ralvavik.school.features.unpaidinstallments.presentation.InstMoney

/**
 * Recomposes a small labelled chip (tag, pill or money amount), chosen by [classId].
 */
public class ExamScheduleScreenLambda27(
  public val value: String,
  public val primary: Long,
  public val secondary: Long,
  public val changed: Int,
  public val classId: Int,
) : (ComposerImpl, Int) -> Unit {
  public override operator fun invoke(composer: ComposerImpl, changed: Int) {
    when (this.classId) {
      // Each branch ORs the flags stored at construction with 1 before updateChangedFlags. For
      // example, a stored 6 becomes 7, and a stored 7 stays 7.
      0 -> Tag(this.value, this.primary, this.secondary, composer, updateChangedFlags(this.changed or 1))
      1 -> Pill(this.value, this.primary, this.secondary, composer, updateChangedFlags(this.changed or 1))
      else -> InstMoney(this.value, this.primary, this.secondary, composer, updateChangedFlags(this.changed or 1))
    }
  }
}
