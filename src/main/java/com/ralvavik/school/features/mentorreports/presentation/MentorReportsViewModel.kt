/*
 * Loads mentor report data in three tiers for a date range: a school-wide class overview, the
 * subjects of one class and the students of one class. All results go into a single
 * `MentorReportsUiState` flow. `load` fetches the classes and then refreshes the lower tiers for
 * the selected class, so they follow a new range or note language. Each tier keeps its own Job,
 * and starting a tier cancels that tier's previous run. API failures and `success == false`
 * replies both end up as a user message in that tier's error field.
 */
package com.ralvavik.school.features.mentorreports.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.mentorreports.data.MentorReportsApi
import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository
import com.ralvavik.school.network.toUserMessage
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MentorReportsViewModel(
    private val api: MentorReportsApi,
    private val reportRepo: WeeklyReportRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(
        MentorReportsUiState(
            from = run {
                val t = LocalDate.now()
                // The default range is the half of the current month that holds today. For
                // example, the 9th gives 1st–15th, and the 20th of a 30-day month gives 16th–30th.
                if (t.dayOfMonth <= 15) t.withDayOfMonth(1) to t.withDayOfMonth(15)
                else t.withDayOfMonth(16) to t.with(TemporalAdjusters.lastDayOfMonth())
            }.first,
            to = run {
                val t = LocalDate.now()
                if (t.dayOfMonth <= 15) t.withDayOfMonth(1) to t.withDayOfMonth(15)
                else t.withDayOfMonth(16) to t.with(TemporalAdjusters.lastDayOfMonth())
            }.second,
        ),
    )
    val state: StateFlow<MentorReportsUiState> = _state.asStateFlow()

    /**
     * One job per tier: `job` for subjects, `sJob` for students and `loadJob` for the overview.
     * Keeping them separate means a new overview load does not cancel a subjects request already
     * launched.
     */
    private var job: Job? = null
    private var sJob: Job? = null
    private var loadJob: Job? = null

    init {
        // Refresh cached subject levels once per VM lifetime.
        load()
        viewModelScope.launch { reportRepo.refreshLevels() }

        // Re-load when the teacher-note language changes.
        viewModelScope.launch {
            // Each emission calls `load`, which cancels any overview load still running before it
            // starts again.
            reportRepo.noteLangChanges().collect { load() }
        }
    }

    // ── Tier 1 (overview) ───────────────────────────────────────────

    fun load(): Job {
        // Only the newest overview request may finish; `setRange` and language changes both land
        // here.
        loadJob?.cancel()
        return viewModelScope.launch {
            // The range is read once, before loading starts, so the request and the later tier
            // reloads all use the same dates.
            val s0 = _state.value
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                val resp = api.classes(
                    from = s0.from.toString(),
                    to = s0.to.toString(),
                )
                // A reply flagged as unsuccessful is turned into an exception, so it takes the
                // same catch path as a network error.
                if (!resp.success) {
                    throw IllegalStateException(resp.message ?: "Server rejected request")
                }
                val classes = resp.data ?: emptyList()
                _state.update {
                    // The selected class is swapped for its fresh copy with the same
                    // `classGroupId`. If the new list lacks that class, the old object is kept so
                    // the detail view stays open; no selection stays null.
                    val keep = it.current?.let { c ->
                        classes.firstOrNull { cc -> cc.classGroupId == c.classGroupId } ?: c
                    }
                    it.copy(
                        isLoading = false,
                        classes = classes,
                        schoolTotalReports = resp.reports,
                        schoolTotalSubjects = resp.subjects,
                        schoolReportedSubjects = resp.reportedSubjects,
                        current = keep,
                    )
                }
            } catch (e: Exception) {
                // Cancellation from a newer `load` must stop this coroutine rather than show up as
                // an error message.
                if (e is kotlinx.coroutines.CancellationException) throw e
                _state.update { it.copy(isLoading = false, error = e.toUserMessage()) }
            }
            // Re-load Tier 2 for the current class (if any) so the
            // subjects panel matches the new date range OR freshly
            // refreshed levels.
            val current = _state.value.current
            // This sits outside the try, so lower tiers reload even when the overview request
            // failed.
            if (current != null) {
                loadSubjects(current.classGroupId)
                // Re-load Tier 3 too when in Students tab.
                if (_state.value.tab == MrTab.Students) {
                    loadStudents(current.classGroupId)
                }
            }
        }.also { loadJob = it }
    }

    fun setRange(from: LocalDate, to: LocalDate) {
        // Reversed bounds are swapped: picking the 20th then the 5th gives 5th–20th.
        val (a, b) = if (from <= to) from to to else to to from
        _state.update { it.copy(from = a, to = b, showPicker = false) }
        load()
    }

    fun setFilter(filter: MrFilter) {
        // Filters only change what is shown from the loaded data; nothing is refetched.
        _state.update { it.copy(filter = filter) }
    }

    fun setStudentFilter(filter: MrStudentFilter) {
        _state.update { it.copy(studentFilter = filter) }
    }

    fun showPicker(show: Boolean) {
        _state.update { it.copy(showPicker = show) }
    }

    // ── Tier 2 (subjects) ───────────────────────────────────────────

    private fun loadSubjects(classGroupId: Int) {
        // This drops a subjects request for an older range or class before the new one starts.
        job?.cancel()
        job = viewModelScope.launch {
            val s = _state.value
            _state.update { it.copy(isLoadingSubjects = true, subjectsError = null) }
            try {
                // The note language is read on every call, so a reload after a language change
                // fetches translated notes.
                val resp = api.classSubjects(
                    id = classGroupId,
                    from = s.from.toString(),
                    to = s.to.toString(),
                    lang = reportRepo.noteLang(),
                )
                if (!resp.success) {
                    throw IllegalStateException(resp.message ?: "Server rejected request")
                }
                _state.update {
                    it.copy(
                        isLoadingSubjects = false,
                        subjects = resp.data ?: emptyList(),
                    )
                }
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                _state.update { it.copy(isLoadingSubjects = false, subjectsError = e.toUserMessage()) }
            }
        }
    }

    // ── Tier 3 (students) ───────────────────────────────────────────

    fun loadStudents(classGroupId: Int) {
        // A newer students request replaces any one still in flight.
        sJob?.cancel()
        sJob = viewModelScope.launch {
            val s = _state.value
            _state.update { it.copy(isLoadingStudents = true, studentsError = null) }
            try {
                val resp = api.classStudents(
                    id = classGroupId,
                    from = s.from.toString(),
                    to = s.to.toString(),
                    lang = reportRepo.noteLang(),
                )
                if (!resp.success) {
                    throw IllegalStateException(resp.message ?: "Server rejected request")
                }
                val list = resp.data ?: emptyList()
                _state.update {
                    // As with classes, the open student is replaced by its fresh copy, or kept as
                    // is when it is missing from the new list.
                    val keepStudent = it.currentStudent?.let { st ->
                        list.firstOrNull { s -> s.studentId == st.studentId } ?: st
                    }
                    it.copy(
                        isLoadingStudents = false,
                        students = list,
                        studentsClassGroupId = classGroupId,
                        currentStudent = keepStudent,
                    )
                }
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                _state.update { it.copy(isLoadingStudents = false, studentsError = e.toUserMessage()) }
            }
        }
    }
}
