/*
 * Backs the weekly report manager screen with a single StateFlow holding the date range, teacher
 * summaries, search text and an optional teacher detail. load fetches summaries for the current
 * range from the repository and reapplies the current search, while onSearch only filters the
 * cached list. The presets set the range and then reload, but setFrom and setTo only change the
 * range. openTeacher fetches one teacher's class reports for the same range and keeps them only
 * while that teacher is still open.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.weeklyreportmanager.data.repository.WeeklyReportManagerRepository
import com.ralvavik.school.features.weeklyreportmanager.domain.model.TeacherReportSummary
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val TAG = "WeeklyReportMgrVM"

@HiltViewModel
class WeeklyReportManagerViewModel @Inject constructor(
    private val repo: WeeklyReportManagerRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(WeeklyReportManagerState())
    val state: StateFlow<WeeklyReportManagerState> = _state.asStateFlow()

    private val fmt = DateTimeFormatter.ISO_LOCAL_DATE

    init { load() }

    fun setFrom(d: LocalDate) { _state.value = _state.value.copy(from = d) }
    fun setTo(d: LocalDate) { _state.value = _state.value.copy(to = d) }

    fun presetFirstHalf() {
        val now = LocalDate.now()
        // Covers day 1 through day 15 of the current month.
        _state.value = _state.value.copy(from = now.withDayOfMonth(1), to = now.withDayOfMonth(15))
        load()
    }

    fun presetSecondHalf() {
        val now = LocalDate.now()
        // Starts on day 15, so day 15 falls in both halves; in a 28-day month this gives 15 to 28.
        _state.value =
            _state.value.copy(from = now.withDayOfMonth(15), to = now.withDayOfMonth(now.lengthOfMonth()))
        load()
    }

    fun presetMonth() {
        val now = LocalDate.now()
        _state.value = _state.value.copy(
            from = now.withDayOfMonth(1),
            to = now.withDayOfMonth(now.lengthOfMonth()),
        )
        load()
    }

    fun load(): Job = viewModelScope.launch {
        // The range is captured here, so a range change during the request does not alter what is
        // fetched.
        val s = _state.value
        // Clearing errorCode here means a retry hides the previous error while it runs.
        _state.value = s.copy(loading = true, errorCode = null)
        try {
            val data = repo.summary(s.from.format(fmt), s.to.format(fmt))
            // This reads the state again rather than using s, so a search typed during the request
            // is kept and applied to the new data.
            _state.value = _state.value.copy(
                all = data,
                filtered = applyQuery(data, _state.value.query),
                loading = false, hasLoaded = true, errorCode = null,
            )
        } catch (e: IOException) {
            // Any IOException maps to NoInternet. The previous all and filtered lists stay as they
            // were.
            _state.value = _state.value.copy(
                hasLoaded = true, loading = false, errorCode = WrmErrorCode.NoInternet,
            )
        } catch (e: Exception) {
            // Every other exception is logged and shown as Server.
            Log.w(TAG, "load failed: ${e.message}")
            _state.value = _state.value.copy(
                hasLoaded = true, loading = false, errorCode = WrmErrorCode.Server,
            )
        }
    }

    fun onSearch(q: String) {
        val s = _state.value
        _state.value = s.copy(query = q, filtered = applyQuery(s.all, q))
    }

    private fun applyQuery(all: List<TeacherReportSummary>, q: String): List<TeacherReportSummary> {
        // The match is case-insensitive and ignores surrounding spaces; for example, "  ANN "
        // matches "Joanna". A blank query returns the list unchanged.
        val needle = q.trim().lowercase()
        if (needle.isEmpty()) return all
        return all.filter { it.teacherName.lowercase().contains(needle) }
    }

    fun openTeacher(t: TeacherReportSummary) {
        val s = _state.value
        // The new detail replaces any earlier one at once, so an earlier teacher's classes are not
        // shown while this request loads.
        _state.value = s.copy(detail = TeacherDetailState(teacher = t, loading = true))
        viewModelScope.launch {
            try {
                val reports = repo.teacherStatus(
                    t.teacherUserId,
                    s.from.format(fmt),
                    s.to.format(fmt),
                )
                val cur = _state.value.detail
                // A response is dropped if the detail was closed, or switched to another teacher,
                // before it arrived.
                if (cur?.teacher?.teacherUserId == t.teacherUserId)
                    _state.value = _state.value.copy(
                        detail = _state.value.detail?.copy(loading = false, classes = reports),
                    )
            } catch (e: IOException) {
                val cur = _state.value.detail
                if (cur?.teacher?.teacherUserId == t.teacherUserId)
                    _state.value = _state.value.copy(
                        detail = _state.value.detail?.copy(loading = false, error = WrmErrorCode.NoInternet),
                    )
            } catch (e: Exception) {
                Log.w(TAG, "detail failed: ${e.message}")
                val cur = _state.value.detail
                if (cur?.teacher?.teacherUserId == t.teacherUserId)
                    _state.value = _state.value.copy(
                        detail = _state.value.detail?.copy(loading = false, error = WrmErrorCode.Server),
                    )
            }
        }
    }

    /**
     * Setting detail to null makes the teacher check in openTeacher discard any request still
     * running.
     */
    fun closeDetail() { _state.value = _state.value.copy(detail = null) }
}
