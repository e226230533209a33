package com.ralvavik.school.features.teacherclasssummary.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.teacherclasssummary.data.remote.dto.TeacherDayDetailDto
import com.ralvavik.school.features.teacherclasssummary.data.repository.TeacherClassSummaryRepository
import com.ralvavik.school.features.teacherclasssummary.domain.model.TeacherSummary
import com.ralvavik.school.session.SessionManager
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "TeacherSummaryVM"

/**
 * Teacher class summary. [setDate] loads a new date, [refresh] reloads the
 * current date.
 */
class TeacherClassSummaryViewModel @Inject constructor(
    private val repo: TeacherClassSummaryRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(TeacherSummaryUiState())
    val state: StateFlow<TeacherSummaryUiState> = _state.asStateFlow()

    /**
     * Keep this call's date equal to the current one. This block runs before detailCache below is
     * initialised, and load touches the cache only when the date changes.
     */
    init { load(_state.value.date) }

    /** Day-detail payloads keyed `userId@date`, shown at once while the detail
     *  is fetched again. Cleared when the loaded date changes. */
    private val detailCache = HashMap<String, TeacherDayDetailDto>()
    private var detailJob: Job? = null

    fun setDate(date: String) {
        load(date)
    }

    fun refresh() {
        load(_state.value.date)
    }

    private fun load(date: String) = viewModelScope.launch {
        // Compare before the next line overwrites the date, or the cache would never be cleared.
        if (date != _state.value.date) detailCache.clear()
        _state.value = _state.value.copy(loading = true, date = date, errorCode = null)
        // Suspends until the session emits once; a null user ends the load with NoUser.
        val user = session.user.first()
        if (user == null) {
            _state.value = _state.value.copy(loading = false, errorCode = SummaryErrorCode.NoUser)
            return@launch
        }
        try {
            val rows = repo.forDate(user.id, date)
            // A newer date was selected meanwhile; its own load owns the state.
            if (date != _state.value.date) return@launch
            _state.value = _state.value.copy(
                loading = false,
                items = rows,
                totalSessions = rows.sumOf { it.sessionsToday },
                totalAssigned = rows.sumOf { it.expected },
                errorCode = null,
            )
        } catch (e: IOException) {
            // This catch must stay above the generic one, or offline errors would show as Server.
            if (date != _state.value.date) return@launch
            _state.value = _state.value.copy(loading = false, errorCode = SummaryErrorCode.NoInternet)
        } catch (e: Exception) {
            // Only the log gets the backend's message; the UI shows the error code.
            Log.w(TAG, "load failed: ${e.message}")
            if (date != _state.value.date) return@launch
            _state.value = _state.value.copy(loading = false, errorCode = SummaryErrorCode.Server)
        }
    }

    /**
     * Generates the PDF for the date the summary is loaded at.
     */
    fun exportPdf(preview: Boolean) = viewModelScope.launch {
        // The flag is set before the first suspension, so a second tap while exporting does
        // nothing.
        if (_state.value.exporting) return@launch
        _state.value = _state.value.copy(exporting = true, exportError = null)
        try {
            val file = repo.pdf(_state.value.date)
            _state.value = _state.value.copy(
                exporting = false,
                previewFile = if (preview) file else null,
                // Cleared again by consumeExport once handled.
                pdfFile = if (preview) null else file,
            )
        } catch (e: Exception) {
            _state.value = _state.value.copy(
                exporting = false,
                exportError = e.message ?: "Could not make the PDF",
            )
        }
    }

    fun openDetail(row: TeacherSummary) {
        // The date is part of the key, so a payload from another date is never reused.
        val key = "${row.userId}@${_state.value.date}"
        // A rapid second tap on another row must not let an in-flight response
        // for the row you left repaint the sheet out from under you.
        detailCache[key]
            .let { _state.value = _state.value.copy(detailFor = row, detail = it,
                detailLoading = true, detailError = null) }
        // Only one detail fetch runs at a time; the previous row's fetch is dropped.
        detailJob?.cancel()
        detailJob = viewModelScope.launch {
            try {
                val dto = repo.detail(row.userId, _state.value.date)
                detailCache[key] = dto
                // Only repaint if the sheet is still showing this row.
                if (_state.value.detailFor?.userId == row.userId) {
                    _state.value = _state.value.copy(detail = dto, detailLoading = false)
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled fetch never writes an error into the sheet.
                throw e
            } catch (e: Exception) {
                if (_state.value.detailFor?.userId == row.userId) {
                    _state.value = _state.value.copy(
                        detailLoading = false,
                        detailError = if (e is IOException) "No internet" else (e.message ?: "Could not load"),
                    )
                }
            }
        }
    }

    /** Clears the exported file and the export error once handled. */
    fun consumeExport() {
        _state.value = _state.value.copy(previewFile = null, pdfFile = null, exportError = null)
    }

    /** Retries the open detail; no-op once the sheet is closed. */
    fun retryDetail() {
        // Goes through openDetail, so the cached payload shows again while it refetches.
        _state.value.detailFor?.let(::openDetail)
    }

    fun closeDetail() {
        // Stops the fetch; the cleared detailFor also blocks any late repaint.
        detailJob?.cancel()
        _state.value = _state.value.copy(
            detailFor = null, detail = null, detailLoading = false, detailError = null,
        )
    }
}
