/*
 * Stores the inverse of isOpen for one row, and classId picks where it goes: 0 writes a map keyed
 * by the DaySlot's day, 1 calls a callback with the LlPerson, and any other value writes a
 * snapshot map keyed by studentId.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.ralvavik.school.features.livelesson.domain.LlPerson
import com.ralvavik.school.features.weeklyreport.domain.model.StudentReportDetailRow

class WeekDaysToggleAction(
    private val expanded: Any,
    private val d: Any,
    private val isOpen: Boolean,
    private val classId: Int,
) : Function0<Unit> {
  /**
   * isOpen is captured at construction, so repeated calls write the same value.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun invoke() {
    val kind = classId
    if (kind != 0) {
      if (kind != 1) {
        (expanded as SnapshotStateMap<Int?, Boolean>).put((d as StudentReportDetailRow).studentId, !isOpen)
      } else {
        (expanded as Function2<LlPerson, Boolean, Any?>).invoke(d as LlPerson, !isOpen)
      }
    } else {
      (expanded as MutableMap<Int, Boolean>).put((d as DaySlot).day, !isOpen)
    }
  }
}
