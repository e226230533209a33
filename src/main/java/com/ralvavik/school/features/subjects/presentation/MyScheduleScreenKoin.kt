/*
 * Renders the weekly schedule from a view model resolved through Koin, with a fixed header, day
 * chips and a single lazy list. The screen loads once, then shows a shimmer, an error view or the
 * content depending on state. The content shows the selected day as an animated strip, then either
 * its lessons with staggered reveals or an empty-day view plus a hint pointing to another day with
 * lessons, and a week summary at the end. Chip taps go back to the view model through selectDay,
 * and joining a lesson is passed up through onJoinLesson.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import org.koin.androidx.compose.koinViewModel

// ─── Screen ───────────────────────────────────────────────────────────────────

@Composable
internal fun MyScheduleScreen(
    onJoinLesson: (
        sessionId: String?,
        provider: String,
        liveUrl: String?,
        roomName: String?,
        lessonTitle: String,
    ) -> Unit,
    modifier: Modifier = Modifier,
    vm: MyScheduleViewModel = koinViewModel(),
) {
  // Keyed on Unit, load runs once per entry into composition. The view model comes from the
  // default parameter unless a caller passes one.
  LaunchedEffect(Unit) { vm.load() }
  // collectAsState keeps collecting for as long as the screen is composed, whatever the lifecycle
  // state.
  val state by vm.state.collectAsState()

  Box(modifier = modifier.fillMaxSize().background(RalvavikColors.Bg)) {
    when {
      state.isLoading -> ScheduleShimmer()
      // The same load reference serves as the retry action.
      state.error != null -> ErrorView(message = state.error!!, onRetry = vm::load)
      else ->
          ScheduleContent(
              state,
              vm::selectDay,
              onJoinLesson,
          )
    }
  }
}

@Composable
private fun ScheduleContent(
    state: MyScheduleState,
    onSelectDay: (Int) -> Unit,
    onJoinLesson:
        (String?, String, String?, String?, String) -> Unit,
) {
  val today by rememberToday()
  val todayId = today.toDayId // 1 = Mon … 7 = Sun
  // selected is null when nothing is selected or the id matches no bucket.
  val selected = state.days.find { it.weekDayId == state.selectedWeekDayId }

  Column(
      modifier =
          Modifier.fillMaxSize()
              .background(RalvavikColors.Bg)
              .systemBarsPadding()
              .navigationBarsPadding(),
  ) {

    // ── Header ──────────────────────────────────────────────────────────
    ScheduleHeader(mode = state.mode, today = today)

    HorizontalDivider(color = RalvavikColors.Border, thickness = 1.dp)

    // ── Day-chip row ────────────────────────────────────────────────────
    DayChipRow(
        days = state.days,
        selectedWeekDayId = state.selectedWeekDayId,
        todayId = todayId,
        onSelect = onSelectDay,
    )

    HorizontalDivider(color = RalvavikColors.Border, thickness = 0.5.dp)

    // With no selected day, the empty state takes the leftover height through weight(1f), and
    // return@Column skips building the list.
    if (selected == null) {
      EmptyState(Modifier.weight(1f))
      return@Column
    }

    // ── Scrollable content ───────────────────────────────────────────────
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {

      // Selected-day detail strip
      item(key = "hero") {
        // AnimatedContent swaps strips when the selected bucket changes. Moving to a higher
        // weekDayId slides the new strip in from the right by a quarter width (100 px on a 400 px
        // list) while the old one leaves to the left, and moving lower reverses both.
        AnimatedContent(
            targetState = selected,
            transitionSpec = {
              fadeIn(tween(280)) + slideInHorizontally(tween(280)) {
                if (targetState.weekDayId > initialState.weekDayId) it / 4 else -it / 4
              } togetherWith
                  fadeOut(tween(180)) + slideOutHorizontally(tween(180)) {
                    if (targetState.weekDayId > initialState.weekDayId) -it / 4 else it / 4
                  }
            },
            label = "day-hero",
        ) { day ->
          DayDetailStrip(day = day, mode = state.mode)
        }
      }

      // Content: lessons OR empty-day OR busy-day hints
      when {
        // On an empty day the hint names the first other bucket that has lessons. The hint's key
        // includes that day's id, so a different target counts as a new item.
        selected.isEmpty -> {
          item(key = "empty-day") { EmptyDayView(day = selected) }
          // Hint card when other days have lessons (edge case)
          val other = state.days.firstOrNull { it.isNotEmpty && it.weekDayId != selected.weekDayId }
          if (other != null) {
            item(key = "hint-${other.weekDayId}") {
              OtherDayHint(
                  day = other,
                  onNavigate = onSelectDay,
              )
            }
          }
        }

        else -> {
          // Lessons are keyed by lessonId, so a repeated id makes LazyColumn throw. The stagger
          // index is the lesson's position plus 3, found by indexOf, which returns the first equal
          // lesson.
          items(
              items = selected.lessons,
              key = { it.lessonId },
              contentType = { "lesson" },
          ) { lesson ->
            StaggerIn(index = selected.lessons.indexOf(lesson) + 3, baseDelayMs = 60) {
              LessonCard(lesson = lesson, isTeacher = state.mode == ScheduleMode.Teacher)
            }
          }
        }
      }

      // Week summary strip at the bottom
      item(key = "summary") {
        // The summary is always the last item, whether the day has lessons or not.
        WeekSummaryStrip(days = state.days, selectedWeekDayId = state.selectedWeekDayId)
      }
    }
  }
}

// ─── Day chips ────────────────────────────────────────────────────────────────

@Composable
private fun DayChipRow(
    days: List<DayBucket>,
    selectedWeekDayId: Int?,
    todayId: Int,
    onSelect: (Int) -> Unit,
) {
  // These chips have no keys, so their item state follows position in the list rather than the
  // day.
  LazyRow {
    items(days) { day ->
      DayPill(day, selectedWeekDayId == day.weekDayId, day.weekDayId == todayId) {
        onSelect(day.weekDayId)
      }
    }
  }
}

// ─── Header ───────────────────────────────────────────────────────────────────

@Composable
private fun ScheduleHeader(mode: ScheduleMode, today: LocalDate) {
  Row(
      modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.SpaceBetween,
  ) {
    Column {
      Text(
          text = if (mode == ScheduleMode.Teacher) "My Schedule" else "Class Schedule",
          style = RalvavikType.displayMD.copy(color = RalvavikColors.Ink, letterSpacing = (-0.4).sp),
      )
      // The header's second line formats today's date with weekRangeFormatter, and trimEnd drops
      // any trailing whitespace from the result.
      Text(
          text = weekRangeFormatter.format(today).trimEnd(),
          style = RalvavikType.captionMD.copy(color = RalvavikColors.Ink3),
      )
    }

    // Today shortcut button
    TextButton(
        onClick = {
          // No action is attached to this button.
        },
        colors = ButtonDefaults.textButtonColors(contentColor = RalvavikColors.AccentBright),
    ) { Text("Today", style = RalvavikType.labelMD) }
  }
}
