/*
 * Keeps the manager's weekly plan-review screen in one StateFlow and sends one-off text messages
 * through a SharedFlow. The review list is fetched for the stored week start and fetched again
 * when the week changes or a review succeeds. Opening a plan fills the selected slot, and a
 * successful review clears it before reloading.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.teacherplan.data.repository.TeacherPlanRepository
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

class ManagerPlanReviewViewModel @Inject constructor(
    private val repo: TeacherPlanRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ManagerReviewUiState())
    val state: StateFlow<ManagerReviewUiState> = _state.asStateFlow()

    /**
     * With no replay or buffer, a message emitted while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<String>()
    val events: SharedFlow<String> = _events.asSharedFlow()

    private var loadJob: Job? = null

    init { load() }

    fun load() {
        _state.update { it.copy(loading = true) }
        // Cancelling the earlier fetch stops a slow reply for an old week from overwriting the
        // newer list.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The week is read when the coroutine runs. runCatching also catches cancellation, so
            // the failure branch rethrows it, and a superseded load neither clears loading nor
            // emits "Failed".
            runCatching { repo.reviewList(_state.value.weekStart.toString()) }
                .onSuccess { list -> _state.update { it.copy(loading = false, reviews = list) } }
                .onFailure { e -> if (e is CancellationException) throw e; _state.update { it.copy(loading = false) }; _events.emit(e.message ?: "Failed") }
        }
    }

    // Weeks start on Saturday.
    fun setWeek(date: LocalDate) { _state.update { it.copy(weekStart = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY))) }; load() }
    /**
     * Only stores the filter and starts no reload.
     */
    fun setFilter(f: PlanFilter) { _state.update { it.copy(filter = f) } }

    fun open(planId: Int) {
        viewModelScope.launch {
            // On failure the previously selected plan stays in place.
            runCatching { repo.plan(planId) }
                .onSuccess { plan -> _state.update { it.copy(selected = plan) } }
                .onFailure { e -> _events.emit(e.message ?: "Failed") }
        }
    }

    fun closePlan() { _state.update { it.copy(selected = null) } }

    fun review(planId: Int, approve: Boolean, reason: String?) {
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            runCatching { repo.review(planId, approve, reason) }
                .onSuccess {
                    _events.emit(if (approve) "Approved" else "Refused")
                    _state.update { it.copy(saving = false, selected = null) }
                    // Reloads the current week so the reviewed plan's new status shows in the
                    // list.
                    load()
                }
                .onFailure { e -> _state.update { it.copy(saving = false) }; _events.emit(e.message ?: "Failed") }
        }
    }
}
