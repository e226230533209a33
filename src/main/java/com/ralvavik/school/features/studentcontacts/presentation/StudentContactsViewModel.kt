/*
 * Holds the signed-in user's student contacts as a StateFlow for the UI. Construction and
 * refresh() both run load. Load reads the session user once, fetches that user's contacts from the
 * repository and writes a new StudentContactsUiState with either the contacts or an error code and
 * message. Every write replaces the whole object.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.studentcontacts.data.repository.StudentContactsRepository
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

private const val TAG = "StudentContacts"

@HiltViewModel
class StudentContactsViewModel @Inject constructor(
    private val repo: StudentContactsRepository,
    private val session: SessionManager
) : ViewModel() {

    private val _state = MutableStateFlow(StudentContactsUiState())
    val state: StateFlow<StudentContactsUiState> = _state.asStateFlow()

    /**
     * The latest launched load, cancelled when the next one starts; null before the first.
     */
    private var loadJob: Job? = null

    init { load() }

    fun refresh() = load()

    /**
     * Each refresh launches a new coroutine and cancels one still running, so only the latest
     * load sets the state.
     */
    private fun load() = viewModelScope.launch {
        // Replacing the whole state clears errors left by an earlier load but keeps its contacts
        // while this one runs.
        _state.value = StudentContactsUiState(loading = true, contacts = _state.value.contacts)

        // Reads the current user once without listening, so sign-in changes take effect only on
        // refresh.
        val user = session.user.first()
        val userId = user?.id ?: run {
            // Unlike the loading state, this drops any contacts shown earlier.
            _state.value = StudentContactsUiState(loading = false, errorCode = ContactErrorCode.NO_USER)
            return@launch
        }

        try {
            val bundle = repo.getByUserId(userId)
            _state.value = StudentContactsUiState(loading = false, contacts = bundle.contacts)
        } catch (e: IOException) {
            Log.e(TAG, "load: io", e)
            _state.value = StudentContactsUiState(
                loading = false,
                errorCode = ContactErrorCode.NO_INTERNET,
                errorRaw = e.toUserMessage(),
            )
        } catch (e: CancellationException) {
            // Rethrown so a superseded load stops silently. CancellationException is an Exception,
            // so this branch must come before the generic catch.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "load: failed", e)
            // Matched case-insensitively: "HTTP 500" or "Internal Server Error" give SERVER_ERROR,
            // and a null message is checked as "" and gives UNKNOWN.
            val code = when {
                (e.message ?: "").contains("HTTP", ignoreCase = true) -> ContactErrorCode.SERVER_ERROR
                (e.message ?: "").contains("server", ignoreCase = true) -> ContactErrorCode.SERVER_ERROR
                else -> ContactErrorCode.UNKNOWN
            }
            _state.value = StudentContactsUiState(
                loading = false,
                errorCode = code,
                errorRaw = e.toUserMessage(),
            )
        }
    }.also { loadJob?.cancel(); loadJob = it }
}
