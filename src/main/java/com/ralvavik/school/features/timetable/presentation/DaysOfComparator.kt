package com.ralvavik.school.features.timetable.presentation

import com.ralvavik.school.features.timetable.data.TimetableBellDto

class DaysOfComparator(
    private val kind: Int,
) : Comparator<Any?> {
  /**
   * kind picks the ordering: 0 sorts Pairs by first ascending, 1 sorts Triples by third
   * descending, any other value sorts bells by lesson.
   */
  public override fun compare(a: Any?, b: Any?): Int {
    if (kind != 0) {
      if (kind != 1) {
        return compareValues((a as TimetableBellDto).lesson, (b as TimetableBellDto).lesson)
      } else {
        // descending by the third component
        return compareValues((b as Triple<*, *, *>).third as Int?, (a as Triple<*, *, *>).third as Int?)
      }
    } else {
      return compareValues((a as Pair<*, *>).first as Int?, (b as Pair<*, *>).first as Int?)
    }
  }
}
