/*
 * Loads the signed-in student's attendance for the last seven days into a StateFlow for the UI,
 * once on creation and again on each refresh. A load marks loading while keeping the current rows,
 * reads the user from the session, then asks the repository for rows. Every finished load replaces
 * the whole state. Starting a load cancels the previous one, so only the newest job updates state.
 */
package com.ralvavik.school.features.studentattendance.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.studentattendance.data.repository.StudentAttendanceRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "StudentAttendance"

class StudentAttendanceViewModel @Inject constructor(
    private val repo: StudentAttendanceRepository,
    private val session: SessionManager
) : ViewModel() {

    private val _state = MutableStateFlow(StudentAttendanceUiState())
    val state: StateFlow<StudentAttendanceUiState> = _state.asStateFlow()

    private var loadJob: Job? = null

    init { load() }

    /**
     * Returns the Job so callers can wait for or cancel this load.
     */
    fun refresh(): Job = load()

    private fun load(): Job {
        // Cancelling first stops an older, slower request from overwriting newer state.
        loadJob?.cancel()
        return viewModelScope.launch {
            // Each step replaces the whole state, so earlier errors are cleared; the rows already
            // shown stay while this load runs.
            _state.value = StudentAttendanceUiState(loading = true, rows = _state.value.rows)
            val user = session.user.first()
            // With no user, the rows shown so far are dropped too, because the new state is built
            // without them.
            if (user == null) {
                _state.value = StudentAttendanceUiState(
                    errorCode = AttErrorCode.NO_USER
                )
                return@launch
            }
            try {
                val data = repo.myLast7Days(user.id)
                _state.value = StudentAttendanceUiState(rows = data)
            } catch (io: IOException) {
                Log.e(TAG, "load: io", io)
                _state.value = StudentAttendanceUiState(
                    errorCode = AttErrorCode.NO_INTERNET,
                    errorRaw = io.toUserMessage()
                )
            } catch (ce: CancellationException) {
                // Rethrown so that a cancel from a newer load or the scope is not shown as an
                // error.
                throw ce
            } catch (e: Exception) {
                Log.e(TAG, "load: failed", e)
                // The match ignores case, so "http 500" gives SERVER_ERROR, while a null message
                // gives UNKNOWN.
                val code = when {
                    (e.message ?: "").contains("HTTP", true) -> AttErrorCode.SERVER_ERROR
                    (e.message ?: "").contains("server", true) -> AttErrorCode.SERVER_ERROR
                    else -> AttErrorCode.UNKNOWN
                }
                _state.value = StudentAttendanceUiState(
                    errorCode = code,
                    errorRaw = e.toUserMessage()
                )
            }
        }.also { loadJob = it }
    }

}
