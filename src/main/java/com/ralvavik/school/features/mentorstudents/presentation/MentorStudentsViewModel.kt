/*
 * Loads the logged-in mentor's students into a StateFlow and keeps the search query there. A load
 * starts when the view model is created and again on refresh. Each update copies the current
 * state, so the query survives, and every load ends with loading false and either rows or an
 * error.
 */
package com.ralvavik.school.features.mentorstudents.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.mentorstudents.data.repository.MentorStudentsRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class MentorStudentsViewModel @Inject constructor(
    private val repo: MentorStudentsRepository,
    private val session: SessionManager
) : ViewModel() {
    private val _state = MutableStateFlow(MentorStudentsUiState(loading = true))
    val state: StateFlow<MentorStudentsUiState> = _state.asStateFlow()

    init { load() }

    fun refresh() = load()
    fun setQuery(q: String) { _state.value = _state.value.copy(query = q) }

    private fun load() {
        // Shows loading and clears any earlier error before the coroutine starts.
        _state.value = _state.value.copy(loading = true, error = null)
        viewModelScope.launch {
            try {
                // Only the first emitted user is read, and a null user or an id of 0 both count as
                // not logged in.
                val userId = session.user.first()?.id ?: 0
                if (userId == 0) {
                    _state.value = _state.value.copy(loading = false, error = "Not logged in")
                    return@launch
                }
                val all = repo.getByMentorUserId(userId)
                // The teacher name comes from the first row, so an empty result leaves it blank.
                val teacherName = all.firstOrNull()?.teacher ?: ""
                _state.value = _state.value.copy(
                    loading = false,
                    error = null,
                    all = all,
                    teacherName = teacherName
                )
            } catch (t: Throwable) {
                // Any failure, including one from the repository, ends loading with the message
                // from toUserMessage.
                _state.value = _state.value.copy(loading = false, error = t.toUserMessage())
            }
        }
    }
}
