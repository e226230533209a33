/*
 * Holds the state of a screen listing a teacher's class sessions in one StateFlow. On creation it
 * reads the employee and school ids from navigation arguments, then either records a NO_USER error
 * or starts loading from the repository. load turns failures into error codes, while the other
 * methods only change search and filter fields in that state.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.teachersession.data.repository.TeacherClassSessionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TeacherClassSessionsViewModel @Inject constructor(
    private val repo: TeacherClassSessionRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val _state = MutableStateFlow(SessionsUiState())
    val state = _state.asStateFlow()

    // init — read from navigation args
    init {
        // The argument may be a String or an Int. An unparsable string or any other type gives 0,
        // while a missing school id defaults to 1.
        val id = (savedStateHandle.get<Any>("employeeId") as? String)?.toIntOrNull()
            ?: savedStateHandle.get<Any>("employeeId") as? Int ?: 0

        val schoolId = (savedStateHandle.get<Any>("schoolId") as? String)?.toIntOrNull()
            ?: savedStateHandle.get<Any>("schoolId") as? Int ?: 1

        _state.update { it.copy(employeeId = id, schoolId = schoolId) }

        // A zero or negative id skips the network call and leaves errorCode NO_USER.
        if (id <= 0) {
            _state.update { it.copy(loading = false, errorCode = "NO_USER") }
        } else {
            load()
        }
    }
    fun load() {
        viewModelScope.launch {
            // Clears any earlier error so that a retry starts clean.
            _state.update { it.copy(loading = true, errorCode = null) }
            try {
                val list = repo.getSessions(_state.value.schoolId, _state.value.employeeId)
                _state.update { it.copy(loading = false, sessions = list) }
            } catch (e: Exception) {
                // Matching ignores case and runs in order, so a message containing both "timeout"
                // and "500" maps to NO_INTERNET. A null message gives UNKNOWN.
                val key = when {
                    e.message?.contains("Unable to resolve host", true) == true -> "NO_INTERNET"
                    e.message?.contains("timeout",               true) == true -> "NO_INTERNET"
                    e.message?.contains("500",                   true) == true -> "SERVER_ERROR"
                    else                                                        -> "UNKNOWN"
                }
                _state.update { it.copy(loading = false, errorCode = key) }
            }
        }
    }

    fun setSearch(q: String) { _state.update { it.copy(search = q) } }
    fun toggleFilters() { _state.update { it.copy(showFilters = !it.showFilters) } }
    /**
     * Choosing the subject already selected clears it, and setClassFilter toggles the class the
     * same way.
     */
    fun setSubject(s: String?)        { _state.update { it.copy(selectedSubject = if (it.selectedSubject == s) null else s) } }
    fun setClassFilter(c: String?)    { _state.update { it.copy(selectedClass   = if (it.selectedClass   == c) null else c) } }
    fun clearFilters() { _state.update { it.copy(search = "", selectedSubject = null, selectedClass = null, showFilters = false) } }
}
