/*
 * Exposes the signed-in user and a profile screen state for the session's current user, and keeps
 * the session and saved-users records in step with the profile's image URL. refresh runs on
 * construction and after each successful avatar change or clear, moving the state to Loading and
 * then to Ready or Error. The avatar operations report through optional callbacks. logout hands
 * off to the auth repository and then calls back.
 */
package com.ralvavik.school.features.profile.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.auth.domain.repository.AuthRepository
import com.ralvavik.school.features.profile.domain.repository.ProfileRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SavedUsersManager
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProfileViewModel @Inject constructor(
    private val session: SessionManager,
    private val savedUsers: SavedUsersManager,
    private val auth: AuthRepository,
    private val profileRepo: ProfileRepository,
) : ViewModel() {

    /**
     * Shared eagerly with a null start, so this is null until session.user first emits.
     */
    val user: StateFlow<User?> = session.user.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _state = MutableStateFlow<ProfileUiState>(ProfileUiState.Loading)
    val state: StateFlow<ProfileUiState> = _state.asStateFlow()

    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            // With no session the state becomes Error straight away and never passes through
            // Loading.
            val current = session.currentUser() ?: run {
                _state.value = ProfileUiState.Error("No session")
                return@launch
            }
            _state.value = ProfileUiState.Loading
            // The session user is rewritten only when the image URL differs, but saved users are
            // updated on every success; e.g. cached null and fetched "a.png" updates both.
            profileRepo.getProfile(current.id).fold(
                onSuccess = { profile ->
                    _state.value = ProfileUiState.Ready(profile)
                    val merged = current.copy(imageUrl = profile.imageUrl)
                    if (profile.imageUrl != current.imageUrl) session.saveUser(merged)
                    savedUsers.saveOrUpdate(merged)
                },
                onFailure = { e -> _state.value = ProfileUiState.Error(e.toUserMessage()) },
            )
        }
    }

    /**
     * Upload a new avatar (image bytes) and refresh session + state.
     */
    fun changeAvatar(bytes: ByteArray, fileName: String, onDone: (Result<String>) -> Unit = {}) {
        viewModelScope.launch {
            // With no current user onDone receives a failure and nothing is uploaded.
            val current = session.currentUser() ?: run {
                onDone(Result.failure(IllegalStateException("No session")))
                return@launch
            }
            val res = profileRepo.updateAvatar(current.id, bytes, fileName)
            res.onSuccess { newUrl ->
                val merged = current.copy(imageUrl = newUrl)
                // Both stores get the new URL before refresh reloads the profile.
                session.saveUser(merged)
                savedUsers.saveOrUpdate(merged)
                refresh()
            }
            // Receives the repository result unchanged; refresh starts its own coroutine, so this
            // can run before that reload finishes.
            onDone(res)
        }
    }

    fun clearAvatar(onDone: (Result<Unit>) -> Unit = {}) {
        viewModelScope.launch {
            // Unlike changeAvatar, with no session onDone is not called at all.
            val current = session.currentUser() ?: return@launch
            profileRepo.clearAvatar(current.id).fold(
                onSuccess = {
                    val merged = current.copy(imageUrl = null)
                    session.saveUser(merged)
                    savedUsers.saveOrUpdate(merged)
                    refresh()
                    onDone(Result.success(Unit))
                },
                onFailure = { e -> onDone(Result.failure(e)) },
            )
        }
    }

    fun logout(onDone: () -> Unit = {}) {
        viewModelScope.launch {
            auth.logout()
            // Runs only after auth.logout has returned.
            onDone()
        }
    }
}
