/*
 * Renders one day card's lessons as a padded column under a hairline divider, with one LessonRow
 * per bell slot. Each slot collects its lessons from the full list by lesson number, takes a start
 * and end time, and is marked current when nowMin falls inside it.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.timetable.data.TimetableLessonDto

internal class DayCardLessons(
    private val bells: List<BellSlot>,
    private val lessons: List<TimetableLessonDto>,
    private val nowMin: Int?,
) : @Composable (AnimatedVisibilityScope.() -> Unit) {

  @Composable
  override fun invoke(
    scope: AnimatedVisibilityScope
  ) {
          Column(
              modifier = Modifier.Companion.padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 10.dp),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Companion.Start,
          ) {
              HorizontalDivider(
                  modifier = Modifier.Companion.padding(bottom = 6.dp),
                  color = Hairline,
              )
              // Rows follow the order of bells; a lesson whose number matches no slot is never
              // shown, and a slot with no lessons still renders with an empty list.
              bells.forEach { slot ->
                  val lessons = lessons.filter { it.lesson == slot.lesson }
                  // Bell times win; otherwise fall back to the first lesson in the slot
                  val start = slot.start ?: lessons.firstOrNull()?.start
                  val end = slot.end ?: lessons.firstOrNull()?.end
                  val startMin = toMinutes(start)
                  val endMin = toMinutes(end)
                  // The range is half-open: with startMin 480 and endMin 525, a nowMin of 524 is
                  // current but 525 is not; any null value leaves it false.
                  val isCurrent = nowMin != null && startMin != null && endMin != null && nowMin in startMin until endMin
                  LessonRow(number = slot.lesson, time = start, lessons = lessons, current = isCurrent)
              }
          }
  }
}
