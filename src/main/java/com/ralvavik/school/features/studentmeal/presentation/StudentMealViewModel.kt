/*
 * Loads the signed-in user's meal records into one observable UI state, first on creation and
 * again on each refresh. Each load reads the user from the session once and maps the repository
 * result into that state.
 */
package com.ralvavik.school.features.studentmeal.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.studentmeal.data.repository.StudentMealRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class StudentMealViewModel @Inject constructor(
    private val repo: StudentMealRepository,
    private val session: SessionManager
) : ViewModel() {

    private val _state = MutableStateFlow(StudentMealUiState())
    val state: StateFlow<StudentMealUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun refresh(): Job = load()

    /**
     * Returns the launched job so callers of refresh can wait for it. The loading flag is raised
     * and any old error cleared before the suspending calls run.
     */
    private fun load(): Job = viewModelScope.launch {
        _state.value = _state.value.copy(isLoading = true, error = null)

        // Takes only the first emitted user, so later session changes do not start a reload.
        val user = session.user.first()
        if (user == null) {
            _state.value = _state.value.copy(isLoading = false, error = "No user session")
            return@launch
        }

        when (val res = repo.getByUserId(user.id)) {
            is ApiResult.Success -> {
                _state.value = _state.value.copy(isLoading = false, items = res.data)
            }
            is ApiResult.Error -> {
                // Without a server message the generic text is shown, and items from an earlier
                // successful load stay in the state.
                _state.value = _state.value.copy(isLoading = false, error = res.message ?: "Failed to load")
            }
            else -> _state.value = _state.value.copy(isLoading = false)
        }
    }
}
