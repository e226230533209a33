package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.mysalary.data.SalaryWeeksRepository
import com.ralvavik.school.features.teacherclasssessions.data.remote.dto.SessionWeeksDto
import com.ralvavik.school.features.teacherclasssessions.data.repository.PeriodAnswer
import com.ralvavik.school.features.teacherclasssessions.data.repository.TeacherClassSessionRepository
import com.ralvavik.school.features.teacherclasssessions.data.repository.WeeksAnswer
import com.ralvavik.school.features.teacherclasssessions.domain.model.PeriodType
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionWeeks
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.io.IOException
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ClassSessionWeeksViewModel(
    private val repo: TeacherClassSessionRepository,
    private val session: SessionManager,
    private val salaryWeeks: SalaryWeeksRepository
) : ViewModel() {

    private val _state = MutableStateFlow(
        WeeksUiState(
            true, null, null, "", false, null, false, false, false, null,
            false, PeriodType.MONTH, null, null
        )
    )
    val state: StateFlow<WeeksUiState> = _state.asStateFlow()

    private var loadJob: Job? = null

    // Last rendered weeks envelope; older pages append to it.
    private var shown: SessionWeeksDto? = null
    private var noPeriodRoute = false

    init {
        load()
    }

    fun load() {
        // Cancel the previous load so a slower, older fetch cannot overwrite the state of a newer
        // one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The period view wins when it can. Without a period route the
            // weeks view takes over for the screen's lifetime.
            if (!noPeriodRoute && loadPeriod()) return@launch
            loadWeeks()
        }
    }

    /** True if the period mode owns the screen; false lets the caller fall
     *  back to weeks. */
    private suspend fun loadPeriod(): Boolean {
        // A missing user is sent as id 0.
        val id = session.user.first()?.id ?: 0
        val mode = _state.value.periodType
        val date = _state.value.periodDate
        var owned = false
        // Cached data is shown only while no period is on screen, so a reload never replaces a
        // fresh view with an offline one.
        if (_state.value.period == null) {
            repo.getCachedPeriod(id, mode.wire, date?.toString())?.let { (dto, at) ->
                _state.update {
                    it.copy(
                        message = null,
                        isOffline = true,
                        cachedAt = at,
                        periodMode = true,
                        period = dto.toDomain(mode, date, LocalDate.now())
                    )
                }
            }
        }
        _state.update {
            it.copy(
                isLoading = true,
                message = null
            )
        }
        when (val a = repo.fetchPeriod(id, mode.wire, date?.toString())) {
            is PeriodAnswer.Ok -> {
                _state.update {
                    it.copy(
                        isLoading = false,
                        message = null,
                        isOffline = false,
                        cachedAt = null,
                        periodMode = true,
                        period = a.data.toDomain(mode, date, LocalDate.now())
                    )
                }
                owned = true
            }

            PeriodAnswer.NoRoute -> {
                // This flag is never reset, so once there is no period route every later load goes
                // straight to weeks.
                noPeriodRoute = true
                _state.update { it.copy(periodMode = false, period = null) }
            }

            is PeriodAnswer.Failed -> {
                if (_state.value.period != null) {
                    // Keep the stale view, say it's stale.
                    _state.update { it.copy(isLoading = false, isOffline = true) }
                    owned = true
                } else if (_state.value.periodMode) {
                    // Nothing to show for this period: surface the error.
                    _state.update {
                        it.copy(isLoading = false, message = a.error.toUserMessage())
                    }
                    owned = true
                }
            }
        }
        return owned
    }

    private suspend fun loadWeeks() {
        // No signed-in user reads as id 0.
        val id = session.user.first()?.id ?: 0

        // Cached weeks are read only before anything is shown. Later reloads keep the current data
        // until the fetch answers.
        if (shown == null) {
            repo.getCachedWeeks(id)?.let { (dto, at) ->
                dto.toDomain()?.let {
                    shown = dto
                    _state.update { state ->
                        state.copy(
                            message = null,
                            data = it,
                            isOffline = true,
                            cachedAt = at
                        )
                    }
                    // The cached weeks get their salary months too.
                    loadSalaryMonths(id, it)
                }
            }
        }

        _state.update {
            it.copy(
                isLoading = true,
                message = null
            )
        }
        when (val answer = repo.fetchWeeks(id, null)) {
            is WeeksAnswer.Ok -> {
                val mapped = answer.data.toDomain()
                if (mapped != null) {
                    shown = answer.data
                    _state.update {
                        it.copy(
                            isLoading = false,
                            message = null,
                            data = mapped,
                            isEmpty = false,
                            isOffline = false,
                            cachedAt = null,
                            loadMoreFailed = false
                        )
                    }
                    loadSalaryMonths(id, mapped)
                } else {
                    // A weeks response without a date is treated as a failed
                    // response.
                    failed(id, kotlinx.serialization.SerializationException("Weeks answer without a date"))
                }
            }

            WeeksAnswer.NoRoute ->
                // This user has no weeks route: an empty screen, not an error.
                _state.update { it.copy(isLoading = false, isEmpty = true) }

            is WeeksAnswer.Failed ->
                failed(id, answer.error)
        }
    }

    /** Appends the page before the shown one; a failure only flags the
     *  older-page load as failed. */
    fun loadOlder() {
        val base = shown ?: return
        val before = base.nextBefore ?: return
        _state.update { it.copy(isLoadingMore = true) }
        viewModelScope.launch {
            val id = session.user.first()?.id ?: 0
            // NoRoute and Failed both count as a failed older-page load here.
            val older = repo.fetchWeeks(id, before) as? WeeksAnswer.Ok
            // A reload replaced the shown weeks meanwhile; this page belongs to the old ones.
            if (shown !== base) {
                _state.update { it.copy(isLoadingMore = false) }
                return@launch
            }
            // Older weeks go after the shown ones; a week already shown wins.
            val merged = older?.let {
                SessionWeeksDto(
                    base.today,
                    it.data.nextBefore,
                    (base.weeks + it.data.weeks).distinctBy { week -> week.weekStart }
                )
            }
            val mapped = merged?.toDomain()
            if (merged == null || mapped == null) {
                _state.update { it.copy(isLoadingMore = false, loadMoreFailed = true) }
                return@launch
            }
            shown = merged
            // The merged envelope is written back so the cache holds every page loaded so far.
            repo.listCache.put("tcs_weeks:$id", SessionWeeksDto.serializer(), merged)
            _state.update { it.copy(data = mapped, isLoadingMore = false) }
            loadSalaryMonths(id, mapped)
        }
    }

    /** Salary months are best-effort: a missing answer leaves the state as it is. */
    private fun loadSalaryMonths(id: Int, data: SessionWeeks) {
        // With no weeks, no salary request is made.
        val earliest = data.weeks.minOfOrNull { it.start } ?: return
        val latest = data.weeks.maxOfOrNull { it.end } ?: return
        // If the last week ends before today, the range is extended to today.
        val to = maxOf(latest, data.today) // reach today even past the last week
        viewModelScope.launch {
            val months = salaryWeeks.months(id, earliest, to, false) ?: return@launch
            _state.update { it.copy(salaryMonths = months) }
        }
    }

    private suspend fun failed(id: Int, error: Exception) {
        if (_state.value.data != null) {
            // Stale-first: keep what is on screen and flag it stale instead
            // of replacing it with an error.
            val staleSince = repo.getCachedWeeks(id)?.second
            _state.update {
                it.copy(isLoading = false, isOffline = true, message = null, cachedAt = staleSince)
            }
        } else {
            if (error is IOException || error is kotlinx.serialization.SerializationException) {
                // Offline or unreadable: the empty state instead of an error.
                _state.update {
                    it.copy(isLoading = false, isEmpty = true)
                }
            } else {
                _state.update {
                    it.copy(isLoading = false, message = error.toUserMessage())
                }
            }
        }
    }

    /** Move the active period to [date]'s period; a date within today's
     *  period goes back to the current one. A no-op without a loaded period
     *  or without a date. */
    fun goTo(date: LocalDate?) {
        val period = _state.value.period ?: return
        date ?: return
        // Two dates are in the same period when their period ranges start on the same day. In
        // month mode, any date in today's month gives a null periodDate, which means the current
        // period, so only other periods carry an explicit date.
        val alsoLimit = periodRange(period.type, date).first == periodRange(period.type, period.today).first
        _state.update {
            it.copy(
                message = null,
                periodDate = if (alsoLimit) null else date,
                period = null
            )
        }
        load()
    }

    fun setQuery(q: String) {
        _state.update { it.copy(query = q) }
    }
}
