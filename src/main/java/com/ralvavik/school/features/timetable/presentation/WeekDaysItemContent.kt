/*
 * Renders the card for one day in a lazy list: it reads the DaySlot at index, looks up that day's
 * slots in byDay, and passes nowMin only when the day is todayDay. Tapping the card stores the
 * inverse of the current open state in expanded, keyed by day.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.timetable.data.TimetableBellDto

class WeekDaysItemContent(
    private val items: ArrayList<DaySlot>,
    private val expanded: MutableMap<Int, Boolean>,
    private val defaultOpen: Int?,
    private val bells: ArrayList<TimetableBellDto>,
    private val byDay: LinkedHashMap<Int, List<Any>>,
    private val todayDay: Int,
    private val nowMin: Int,
) {
  @Composable
  public fun invoke(
      scope: LazyItemScope,
      index: Int,
  ) {
    val d: DaySlot = items.get(index)
    val day: Int = d.day
    // A day with no entry in expanded is open only if it equals defaultOpen, so a null defaultOpen
    // leaves it closed.
    val isOpen: Boolean = expanded.get(day) ?: (defaultOpen == day)
    Box(modifier = Modifier.padding(start = 12.dp, top = 10.dp, end = 12.dp),
        contentAlignment = Alignment.TopStart) {
      val list: List<Any> = byDay.get(day) ?: emptyList()
      DayCard(d = d, bells = bells, slots = list, isToday = day == todayDay,
          nowMinutes = if (day == todayDay) {
            nowMin
          } else {
            null
          }, expanded = isOpen, onToggle = {
            expanded.put(d.day, !isOpen)
          })
    }
  }
}
