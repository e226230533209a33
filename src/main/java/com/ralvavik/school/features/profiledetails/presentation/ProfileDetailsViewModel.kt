/*
 * Loads the signed-in user's profile details into a StateFlow that the UI observes. A load runs
 * once when the ViewModel is created and again on each refresh. Each run reads the current user
 * from SessionManager and fetches that user's details from the repository. Every run ends with
 * loading false and either details or an error set.
 */
package com.ralvavik.school.features.profiledetails.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.profiledetails.data.repository.ProfileDetailsRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileDetailsViewModel @Inject constructor(
    private val repo: ProfileDetailsRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(ProfileDetailsUiState())
    val state: StateFlow<ProfileDetailsUiState> = _state.asStateFlow()

    init { load() }

    /**
     * Starts a new load without cancelling one that is still running, so whichever run finishes
     * last sets the state.
     */
    fun refresh() = load()

    private fun load(): Job =
        viewModelScope.launch {
            // Copying keeps any earlier details visible during a reload and resets only the
            // loading and error fields.
            _state.value = _state.value.copy(loading = true, error = null)
            val user = session.currentUser()
            // Without a user there is no id to fetch with, so the run ends in an error state with
            // no details.
            if (user == null) {
                _state.value = ProfileDetailsUiState(loading = false, error = "Not logged in")
                return@launch
            }
            // Success and failure both build a fresh state, so a failed reload drops details that
            // were shown before.
            try {
                val details = repo.getByUserId(user.id)
                _state.value = ProfileDetailsUiState(loading = false, details = details)
            } catch (e: Exception) {
                _state.value = ProfileDetailsUiState(loading = false, error = e.toUserMessage())
            }
        }
}
