/*
 * Loads the signed-in teacher's recorded attendance rows and exposes them to observers as a single
 * state. Construction starts the first load, and refresh starts each later one. A load reads the
 * current user once from the session and asks the repository's teacherLast7Days for that user's
 * rows. It then turns success or each kind of failure into a newly built state. Only the newest
 * load job is kept; the one before it is cancelled.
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

private const val TAG = "TeacherStudentsAttendance"

class TeacherStudentsAttendanceViewModel @Inject constructor(
    private val repo: StudentAttendanceRepository,
    private val session: SessionManager
) : ViewModel() {

    private val _state = MutableStateFlow(TeacherStudentsAttendanceUiState())
    val state: StateFlow<TeacherStudentsAttendanceUiState> = _state.asStateFlow()

    /**
     * Handle of the latest load, kept so that the next load can cancel it; null until the first
     * load is registered.
     */
    private var loadJob: Job? = null

    init {
        load()
    }

    /**
     * Each call starts another load and cancels one still running, so only the latest load sets
     * the state.
     */
    fun refresh(): Job = load()

    /**
     * The launched job is stored in loadJob after the previous job is cancelled, so an older load
     * that finishes late cannot overwrite a newer state.
     */
    private fun load() = viewModelScope.launch {
        // Clears errors first but keeps the rows, so a refresh shows them while it loads.
        _state.value = TeacherStudentsAttendanceUiState(loading = true, rows = _state.value.rows)

        // Takes only the user present now and stops collecting, so a later sign-in does not reload
        // by itself.
        val user = session.user.first()
        if (user == null) {
            // The state is rebuilt without rows, so a missing user also clears rows kept from an
            // earlier load.
            _state.value = TeacherStudentsAttendanceUiState(
                loading = false,
                errorCode = AttErrorCode.NO_USER,
                errorRaw = null
            )
            return@launch
        }

        try {
            val rows = repo.teacherLast7Days(user.id)
            _state.value = TeacherStudentsAttendanceUiState(loading = false, rows = rows)
        } catch (e: IOException) {
            Log.e(TAG, "load: io", e)
            // Network failures drop the kept rows and show NO_INTERNET along with the error's user
            // message.
            _state.value = TeacherStudentsAttendanceUiState(
                loading = false,
                errorCode = AttErrorCode.NO_INTERNET,
                errorRaw = e.toUserMessage()
            )

        } catch (ce: CancellationException) {
            // Rethrown so that cancellation by a newer load or by the ViewModel's scope ends the
            // coroutine instead of reaching the catch below and showing as UNKNOWN.
            throw ce
        } catch (e: Exception) {
            Log.e(TAG, "load: failed", e)
            // Classified only by message text, ignoring case: "HTTP 500" or "Server unavailable"
            // gives SERVER_ERROR, "bad payload" gives UNKNOWN, and a null message counts as empty.
            val code = when {
                e.message.orEmpty().contains("HTTP", ignoreCase = true) -> AttErrorCode.SERVER_ERROR
                e.message.orEmpty().contains("server", ignoreCase = true) -> AttErrorCode.SERVER_ERROR
                else -> AttErrorCode.UNKNOWN
            }
            _state.value = TeacherStudentsAttendanceUiState(
                loading = false,
                errorCode = code,
                errorRaw = e.toUserMessage()
            )
        }
    }.also { loadJob?.cancel(); loadJob = it }
}
