/*
 * Loads a user's weekly lesson assignments and exposes them as a StateFlow of day buckets. Both
 * entry points funnel into loadInternal. It marks loading, fetches teacher or student rows, groups
 * them into five fixed days and picks a default selected day. Starting a load cancels the previous
 * one, and selectDay changes only the selection.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MyScheduleViewModel @Inject constructor(
    private val repo: SubjectRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(MyScheduleState())
    val state: StateFlow<MyScheduleState> = _state.asStateFlow()

    private var loadJob: Job? = null

    fun loadFromSession() = viewModelScope.launch {
        // Without a session the screen stops loading and shows an error instead of fetching.
        val user = session.currentUser() ?: run {
            _state.update { it.copy(isLoading = false, error = "No active session") }
            return@launch
        }
        // Type id 4 picks Student mode; every other id picks Teacher.
        val mode = if (user.userTypeId == 4) ScheduleMode.Student else ScheduleMode.Teacher
        loadInternal(mode, user.id)
    }.also { loadJob?.cancel(); loadJob = it }

    fun load(mode: ScheduleMode, userId: Int): Job {
        loadJob?.cancel()
        return viewModelScope.launch {
            loadInternal(mode, userId)
        }.also { loadJob = it }
    }

    private suspend fun loadInternal(mode: ScheduleMode, userId: Int) {
        // Days from the previous load stay in state while loading and after a failure, since only
        // success replaces them.
        _state.update { it.copy(isLoading = true, error = null, mode = mode) }

        runCatching {
            when (mode) {
                ScheduleMode.Teacher -> repo.getAssignmentsByEmployee(userId)
                ScheduleMode.Student -> repo.getAssignmentsByStudent(userId)
            }
        }.onSuccess { rows ->
            val dayRows = rows.filter { it.weekDayId != null && it.lessonNumber != null }
            // The non-null assertion holds because the filter above dropped rows with a null day
            // or lesson number.
            val grouped = dayRows.groupBy { it.weekDayId!! }
            val today = todayWeekDayId()

            // Buckets are built only for ids 1 to 5. Rows with other day ids are grouped but never
            // shown, though totalLessons still counts them.
            val days = listOf(
                Triple(1, "Sunday", "Sun"),
                Triple(2, "Monday", "Mon"),
                Triple(3, "Tuesday", "Tue"),
                Triple(4, "Wednesday", "Wed"),
                Triple(5, "Thursday", "Thu"),
            ).map { (id, fallbackName, fallbackShort) ->
                val items = grouped[id].orEmpty()
                // The day's first row supplies the display names; empty days use the fallback
                // labels.
                val first = items.firstOrNull()
                DayBucket(
                    weekDayId = id,
                    weekDayName = first?.weekDayName ?: fallbackName,
                    weekDayShort = first?.weekDayShort ?: fallbackShort,
                    lessons = items.sortedBy { it.lessonNumber }.map { s ->
                        ScheduleLesson(
                            id = s.id,
                            lessonNumber = s.lessonNumber!!,
                            subjectName = s.subjectName,
                            className = s.className,
                            groupName = s.groupName,
                            teacherName = s.employeeName,
                            color = Color.Unspecified,
                        )
                    },
                )
            }

            // Example: if today is 3, Tuesday is empty and Monday has lessons, then 2 is selected.
            // If every day is empty the result is 1, since days always holds five entries.
            val defaultDay = days.firstOrNull { it.weekDayId == today && it.lessons.isNotEmpty() }?.weekDayId
                ?: days.firstOrNull { it.lessons.isNotEmpty() }?.weekDayId
                ?: days.firstOrNull()?.weekDayId

            _state.update {
                it.copy(
                    isLoading = false,
                    days = days,
                    selectedWeekDayId = defaultDay,
                    totalLessons = dayRows.size,
                )
            }
        }.onFailure { e ->
            if (e is CancellationException) throw e
            // Cancellation is rethrown above so a superseded load never posts an error; other
            // failures end loading with a user message.
            _state.update { it.copy(isLoading = false, error = e.toUserMessage()) }
        }
    }

    fun selectDay(weekDayId: Int) {
        _state.update { it.copy(selectedWeekDayId = weekDayId) }
    }
}
