/*
 * Holds the state of a late-attendance screen and reloads it whenever the date changes or a
 * refresh is requested. Each load reads the session user. In school mode it tries the day overview
 * first and falls back to the school's records; otherwise it fetches the user's own records by
 * employee id. Results go into one StateFlow, and errors are also sent once through a channel. PDF
 * export uses the same state: it marks exporting, downloads the day file and keeps it in
 * previewFile or pdfFile until the screen consumes it.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.teacherlateattendance.data.repository.TeacherLateAttendanceRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class TeacherLateAttendanceViewModel @Inject constructor(
    private val repo: TeacherLateAttendanceRepository,
    private val session: SessionManager,
    permissions: PermissionsStore
) : ViewModel() {

    /** School mode (day overview, PDF, staff filter) when the user may edit "TeacherAttendance";
     *  otherwise only the user's own records are shown. */
    val schoolMode: Boolean = permissions.canEdit("TeacherAttendance")

    private val _state = MutableStateFlow(LateAttendanceUiState())
    val state: StateFlow<LateAttendanceUiState> = _state.asStateFlow()

    /**
     * Buffered, so sends from load or export don't suspend while no collector is active;
     * receiveAsFlow hands each event to a single collector.
     */
    private val _events = Channel<LateAttendanceEvent>(Channel.BUFFERED)
    val events: Flow<LateAttendanceEvent> = _events.receiveAsFlow()

    /**
     * Keeps the latest load so that starting another cancels it, which stops a slow fetch for an
     * earlier date from overwriting newer results.
     */
    private var loadJob: Job? = null

    init { load() }

    fun setDate(d: LocalDate) { _state.value = _state.value.copy(date = d); load() }
    fun prevDay() = setDate(_state.value.date.minusDays(1))
    fun nextDay() {
        // Forward steps stop at today, though setDate itself still accepts any date.
        if (_state.value.date < LocalDate.now()) setDate(_state.value.date.plusDays(1))
    }

    fun refresh(): Job = load()

    /**
     * Changes state only and triggers no reload; the filter is read by exportPdf through its
     * apiKey.
     */
    fun setFilter(f: StaffFilter) { _state.value = _state.value.copy(filter = f) }

    /** Consume a pending PDF handoff (clears it so it won't replay). */
    fun consumePreview() { _state.value = _state.value.copy(previewFile = null) }
    fun consumePdf() { _state.value = _state.value.copy(pdfFile = null) }

    /** Download the day PDF, then hand the file to preview or share. */
    fun exportPdf(preview: Boolean): Job = viewModelScope.launch {
        val s = _state.value
        // Taps while a download is running return without starting a second one.
        if (s.exporting) return@launch
        _state.value = s.copy(exporting = true)
        // Any exception from dayPdf lands in onFailure, so exporting is always reset.
        val result = runCatching { repo.dayPdf(s.date, s.filter.apiKey) }
        result.onSuccess { file ->
            _state.value = _state.value.copy(
                exporting = false,
                previewFile = if (preview) file else null,
                pdfFile = if (preview) null else file
            )
        }
        result.onFailure { e ->
            _state.value = _state.value.copy(exporting = false)
            _events.send(LateAttendanceEvent.Error(e.message ?: "Could not make the PDF"))
        }
    }

    private fun load(): Job = viewModelScope.launch {
        _state.value = _state.value.copy(loading = true, error = null)
        // Takes the current user once; null ends the load with an error in state but sends no
        // event.
        val user = session.user.first()
        if (user == null) {
            _state.value = _state.value.copy(loading = false, error = "No user session. Please login again.")
            return@launch
        }

        // School mode: day overview first. On a non-success result fall through to the
        // records endpoints so the late/absent rows are still shown.
        if (schoolMode) {
            val day = repo.day(_state.value.date)
            if (day is ApiResult.Success) {
                _state.value = _state.value.copy(
                    loading = false,
                    summary = day.data.first,
                    records = day.data.second,
                    error = null
                )
                return@launch
            }
        }

        // In school mode this is reached only when the day overview was not a Success.
        val r = if (!schoolMode) {
            repo.byEmployee(user.id)
        } else {
            repo.forSchool(user.schoolId, _state.value.date)
        }
        // These endpoints carry no summary, so it is reset to the default; records are sorted
        // newest first. Result variants other than Success and Error just clear loading.
        when (r) {
            is ApiResult.Success -> _state.value = _state.value.copy(
                loading = false,
                summary = LateAttendanceUiState().summary,
                records = r.data.sortedByDescending { it.attendanceDate },
                error = null
            )
            is ApiResult.Error -> {
                _state.value = _state.value.copy(loading = false, error = r.message ?: "Failed to load late attendance")
                _events.send(LateAttendanceEvent.Error(r.message ?: "Failed to load late attendance"))
            }
            else -> _state.value = _state.value.copy(loading = false)
        }
    }.also { loadJob?.cancel(); loadJob = it }
}
