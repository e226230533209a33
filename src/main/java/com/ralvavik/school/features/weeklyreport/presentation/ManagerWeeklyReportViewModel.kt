/*
 * Drives a weekly report review screen: one MutableStateFlow, exposed read-only as state, is
 * changed through update by load, setWeek, setFilter, openTeacher and closeSheet. Loading runs at
 * construction and after each accepted week change, and openTeacher fills a per-teacher sheet.
 * Replies that arrive after the week or the sheet teacher has changed are dropped.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * منطق شاشة مراجعة التقارير (إدارة/مشرف).
 * `load()` يرجّع Job.
 */
@HiltViewModel
class ManagerWeeklyReportViewModel @Inject constructor(
    private val repo: WeeklyReportRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(WrReviewUiState())
    val state: StateFlow<WrReviewUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load(): Job = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        // The week is captured so that a reply for an older week, arriving after setWeek, leaves
        // the newer state alone.
        val week = _state.value.weekStart
        // Any thrown error becomes the error text, or a fixed message when the error has none.
        runCatching { repo.review(week.toString()) }
            .onSuccess { data -> _state.update { if (it.weekStart != week) it else it.copy(loading = false, data = data) } }
            .onFailure { e -> _state.update { if (it.weekStart != week) it else it.copy(loading = false, error = e.message ?: "Could not load") } }
    }

    /** نختار أي يوم من الأسبوع وتُحوَّل إلى بدايته (السبت). */
    fun setWeek(d: LocalDate) {
        // A Wednesday moves back four days to Saturday, and a Saturday stays as it is.
        val saturday = d.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY))
        // A week starting after today is ignored, so nothing is stored or reloaded.
        if (saturday > LocalDate.now()) return       // لا ننتقل لأسبوع مستقبلي
        _state.update { it.copy(weekStart = saturday) }
        load()
    }

    fun setFilter(f: WrReviewFilter) = _state.update { it.copy(filter = f) }

    /** يفتح شيت تفاصيل المعلّم + يحمّل تقدّمه هذا الأسبوع (classes) والتقارير إن وُجدت (reports). */
    fun openTeacher(t: WrReviewRowDto): Job = viewModelScope.launch {
        // Null sheet lists mark this teacher's details as still loading.
        _state.update { it.copy(sheetTeacher = t, sheetClasses = null, sheetRows = null) }
        val weekStart = _state.value.weekStart
        val ws = weekStart.toString()
        // Saturday plus six days gives Friday, the inclusive end of the week.
        val we = weekStart.plusDays(6).toString()
        val cls = runCatching { repo.reviewTeacher(t.teacherUserId, ws) }.getOrDefault(emptyList())
        // نطلب التقارير فقط إن كان للمعلّم تقرير مُرسل
        val reps = if (cls.any { it.sent }) {
            runCatching { repo.reportsOf(t.teacherUserId, ws, we) }.getOrDefault(emptyList())
        } else emptyList()
        // Results are kept only if the sheet still shows the same teacher and was not closed or
        // switched meanwhile.
        _state.update { cur ->
            if (cur.sheetTeacher?.teacherUserId == t.teacherUserId) cur.copy(sheetClasses = cls, sheetRows = reps) else cur
        }
    }

    fun closeSheet() = _state.update { it.copy(sheetTeacher = null, sheetClasses = null, sheetRows = null) }
}
