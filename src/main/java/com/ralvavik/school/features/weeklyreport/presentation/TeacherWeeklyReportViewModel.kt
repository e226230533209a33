/*
 * Loads the teacher's weekly report rows into one observable state, starting a load when
 * constructed and again on each refresh. Each load publishes a loading state, reads the current
 * session user once, and stops with NO_USER if there is none, without calling the repository.
 * Otherwise it publishes the fetched rows, or an error code plus user message. Every write
 * replaces the whole state object, so rows and errors from an earlier load do not carry over.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "TeacherWeeklyReport"

/**
 * ViewModel for the teacher-side weekly report screen.
 *
 * [SessionManager] is used to gate loading on a non-null user.
 */
class TeacherWeeklyReportViewModel @Inject constructor(
    private val repo: WeeklyReportRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(TeacherWeeklyReportUiState())
    val state: StateFlow<TeacherWeeklyReportUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun refresh() = load()

    private fun load() = viewModelScope.launch {
        // Building a fresh state clears the previous rows and error while this load runs.
        _state.value = TeacherWeeklyReportUiState(loading = true)
        // first() takes one value from the user flow, suspending until it emits.
        val user = session.user.first()
        if (user == null) {
            _state.value = TeacherWeeklyReportUiState(
                errorCode = WrErrorCode.NO_USER,
            )
            return@launch
        }
        // Failures are logged and mapped to an error code; the user-facing
        // message is kept in errorRaw.
        try {
            val rows = repo.teacherReports()
            _state.value = TeacherWeeklyReportUiState(loading = false, rows = rows)
        } catch (e: IOException) {
            Log.e(TAG, "load: io", e)
            _state.value = TeacherWeeklyReportUiState(
                loading = false,
                errorCode = WrErrorCode.NO_INTERNET,
                errorRaw = e.toUserMessage(),
            )
        } catch (e: Exception) {
            Log.e(TAG, "load: failed", e)
            // Chosen from message text: "HTTP 500" matches the first branch, "Internal server
            // error" the second, both giving SERVER_ERROR; a null message gives UNKNOWN.
            val code = when {
                e.message?.contains("HTTP", ignoreCase = true) == true ->
                    WrErrorCode.SERVER_ERROR
                e.message?.contains("server", ignoreCase = true) == true ->
                    WrErrorCode.SERVER_ERROR
                else -> WrErrorCode.UNKNOWN
            }
            _state.value = TeacherWeeklyReportUiState(
                loading = false,
                errorCode = code,
                errorRaw = e.toUserMessage(),
            )
        }
    }
}
