/*
 * Redraws one text-field composable from a stored value and change callback, chosen by classId. 0
 * gives GlassSearch, 1 HoursField, 2 ReasonField, 3 NoteField and 4 InboxSearch.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.room.util.NoteField
import com.ralvavik.school.features.salaryadjustment.presentation.HoursField
import com.ralvavik.school.features.salaryadjustment.presentation.ReasonField
import com.ralvavik.school.features.studentevaluation.presentation.InboxSearch
import com.ralvavik.school.features.weeklyreportmanager.presentation.SearchField

/**
 * Recomposes one of several text-field composables, chosen by [classId].
 */
public class ExamScheduleScreenLambda25(
  public val value: String,
  public val onValueChange: Function1<String?, Unit>,
  changed: Int,
  public val classId: Int,
) : (ComposerImpl, Int) -> Unit {
  public override operator fun invoke(composer: ComposerImpl, changed: Int) {
    // Any classId outside 0 to 4, including negatives, falls through to SearchField.
    when (this.classId) {
      // Only this branch passes changed flags of 49; every other branch passes 1.
      0 -> GlassSearch(this.value, this.onValueChange, composer, updateChangedFlags(49))
      1 -> HoursField(this.value, this.onValueChange, composer, updateChangedFlags(1))
      2 -> ReasonField(this.value, this.onValueChange, composer, updateChangedFlags(1))
      3 -> NoteField(this.value, this.onValueChange, composer, updateChangedFlags(1))
      4 -> InboxSearch(this.value, this.onValueChange, composer, updateChangedFlags(1))
      else -> SearchField(this.value, this.onValueChange, composer, updateChangedFlags(1))
    }
  }
}
