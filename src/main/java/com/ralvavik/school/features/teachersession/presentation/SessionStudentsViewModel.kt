/*
 * Loads a class session's student roster from the repository into one StateFlow of RosterState.
 * Each load marks the id as loading and clears its old error, then a viewModelScope coroutine
 * either stores the roster or records a user message, removing the id from loading in both cases.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.teachersession.data.repository.TeacherClassSessionRepository
import com.ralvavik.school.network.toUserMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Fetches a class session's student roster on demand.
 *
 * Results are cached by session id so repeat loads don't refetch unless forced.
 */
class SessionStudentsViewModel(
    private val repo: TeacherClassSessionRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(RosterState(emptyMap(), emptySet(), emptyMap()))
    val state: StateFlow<RosterState> = _state.asStateFlow()

    fun load(classSessionId: Int, force: Boolean) {
        val current = _state.value
        // Forcing skips both checks, so a second fetch may start for an id that is still loading.
        if (!force) {
            if (current.data.containsKey(classSessionId)) return // already fetched
            if (classSessionId in current.loading) return        // in flight
        }

        // The old error is cleared up front so it does not sit beside a new attempt.
        _state.update { it.copy(loading = it.loading + classSessionId, error = it.error - classSessionId) }
        viewModelScope.launch {
            try {
                val dto = repo.sessionStudents(classSessionId)
                _state.update { it.copy(data = it.data + (classSessionId to dto), loading = it.loading - classSessionId) }
            } catch (e: Exception) {
                // A failure leaves any roster already cached for this id in place and only records
                // the message.
                _state.update {
                    it.copy(
                        loading = it.loading - classSessionId,
                        error = it.error + (classSessionId to e.toUserMessage()),
                    )
                }
            }
        }
    }
}
