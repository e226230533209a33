/*
 * Holds a single StudentProfileState in a StateFlow that the UI observes. Each load call first
 * decides whether a fetch is needed, then replaces the whole state with a loading entry for the
 * requested student. It then fetches on viewModelScope and writes either the profile or a
 * user-facing error message, but only if that student is still the one in state.
 */
package com.ralvavik.school.features.common.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.studentevaluation.data.StudentEvaluationRepository
import com.ralvavik.school.network.toUserMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Loads a student's profile. Its state is keyed by student ([StudentProfileState]), so asking
 * again for the student already loaded (or loading) doesn't re-fetch unless forced.
 */
@HiltViewModel
class StudentProfileViewModel @Inject constructor(private val repo: StudentEvaluationRepository) : ViewModel() {
    private val _state = MutableStateFlow(StudentProfileState())
    val state: StateFlow<StudentProfileState> = _state.asStateFlow()

    fun load(studentId: Int, force: Boolean = false) {
        // Non-positive ids are ignored, and the current state is left untouched.
        if (studentId <= 0) return
        val s = _state.value
        // A fetch happens on force, on a different student, or when there is no profile and
        // nothing is loading, such as after an earlier failure. Calling load(5) again while 5 is
        // loading, or after 5 has loaded, does nothing.
        val needsFetch = force || s.studentId != studentId ||
            (s.profile == null && !s.loading)
        if (!needsFetch) return

        // Building a fresh state clears the previous student's profile and error, so stale data
        // never shows under the new id.
        _state.value = StudentProfileState(studentId = studentId, loading = true)
        viewModelScope.launch {
            try {
                val profile = repo.profile(studentId)
                // Drop the result if another student was requested meanwhile.
                if (_state.value.studentId == studentId) {
                    _state.update { it.copy(profile = profile, loading = false) }
                }
            } catch (e: Exception) {
                if (_state.value.studentId == studentId) {
                    _state.update { it.copy(loading = false, error = e.toUserMessage()) }
                }
            }
        }
    }
}
