/*
 * Loads the signed-in student's weekly reports into a StateFlow that the screen observes, once
 * when the view model is created and again on each refresh. Each load first shows a loading state,
 * then reads the session for a user, then asks the repository for the rows. The result becomes
 * either the rows, or an error code plus a user-facing message.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "StudentWeeklyReport"

@HiltViewModel
class StudentWeeklyReportViewModel @Inject constructor(
    private val repo: WeeklyReportRepository,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * Every assignment below replaces the whole state object, so rows or errors from an earlier
     * load never carry over into the next one.
     */
    private val _state = MutableStateFlow(StudentWeeklyReportUiState())
    val state: StateFlow<StudentWeeklyReportUiState> = _state.asStateFlow()

    init { load() }

    fun refresh() = load()

    private fun load() = viewModelScope.launch {
        _state.value = StudentWeeklyReportUiState(loading = true)
        // Takes only the current session value, suspending until the user flow first emits.
        val user = session.user.first()
        if (user == null) {
            _state.value = StudentWeeklyReportUiState(
                errorCode = WrErrorCode.NO_USER,
            )
            return@launch
        }
        try {
            val rows = repo.myReports()
            _state.value = StudentWeeklyReportUiState(rows = rows)
        } catch (e: IOException) {
            Log.e(TAG, "load: io", e)
            _state.value = StudentWeeklyReportUiState(
                errorCode = WrErrorCode.NO_INTERNET,
                errorRaw = e.toUserMessage(),
            )
        } catch (e: Exception) {
            Log.e(TAG, "load: failed", e)
            // Treat it as a server error when the message mentions HTTP with a 5xx status, or the server.
            val msg = e.message.orEmpty()
            // For example, "HTTP 503 Service Unavailable" passes both checks and gives
            // SERVER_ERROR, while "HTTP 404" gives UNKNOWN; the word boundaries stop "1503" from
            // matching.
            val is5xx = (msg.contains("HTTP", ignoreCase = true) &&
                Regex("\\b5\\d\\d\\b").containsMatchIn(msg)) ||
                msg.contains("server", ignoreCase = true)
            _state.value = StudentWeeklyReportUiState(
                errorCode = if (is5xx) WrErrorCode.SERVER_ERROR else WrErrorCode.UNKNOWN,
                errorRaw = e.toUserMessage(),
            )
        }
    }
}
