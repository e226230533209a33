/*
 * Runs the account-switching screen. A coroutine started at construction merges the saved accounts
 * with the session's current user into one state flow. switchTo, requestDelete, cancelDelete and
 * confirmDelete update that same flow and report results through callbacks. Deletion takes two
 * steps: requestDelete stores the target, then confirmDelete removes it or cancelDelete drops it.
 */
package com.ralvavik.school.features.switchuser.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralvavik.school.features.appaccess.data.repository.AppAccessRepository
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.auth.domain.repository.AuthRepository
import com.ralvavik.school.features.auth.domain.repository.SwitchOutcome
import com.ralvavik.school.session.LoginPrefill
import com.ralvavik.school.session.SavedUsersManager
import com.ralvavik.school.session.SessionManager

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SwitchUserViewModel @Inject constructor(
    private val savedUsers: SavedUsersManager,
    private val session: SessionManager,
    private val auth: AuthRepository,
    private val appAccess: AppAccessRepository,
    private val loginPrefill: LoginPrefill,
) : ViewModel() {

    private val _state = MutableStateFlow(SwitchUserUiState())
    val state: StateFlow<SwitchUserUiState> = _state.asStateFlow()

    init {
        // Live list of saved accounts + which one is active right now.
        viewModelScope.launch {
            combine(savedUsers.users, session.user) { users, active ->
                // Active account first, the rest in saved order.
                val sorted = users.sortedByDescending { it.id == active?.id }
                SwitchUserUiState(
                    users = sorted,
                    activeUserId = active?.id,
                )
            }.collect { computed ->
                _state.update {
                    // Only these two fields are copied, so this emission does not reset
                    // isSwitching, switchingId or pendingDelete, which the other methods set.
                    it.copy(users = computed.users, activeUserId = computed.activeUserId)
                }
            }
        }
    }

    /**
     * Switch to [user], then check app access for that user before
     * calling [onDone], [onLocked] or [onSessionExpired].
     */
    fun switchTo(
        user: User,
        onDone: () -> Unit,
        onLocked: (message: String?, amountOwed: Double) -> Unit = { _, _ -> },
        onSessionExpired: () -> Unit = {},
    ) {
        // While a switch is already marked as running, the call returns at once and no callback
        // fires.
        if (_state.value.isSwitching) return
        viewModelScope.launch {
            _state.update { it.copy(isSwitching = true, switchingId = user.id) }
            val result = auth.switchTo(user)
            if (result is SwitchOutcome.SessionExpired) {
                loginPrefill.set(result.username, "__session_expired__")
                // The switching flags are cleared before any callback runs, in this branch and
                // below, so the screen never stays in the switching state.
                _state.update { it.copy(isSwitching = false, switchingId = null) }
                onSessionExpired()
                return@launch
            }
            // A locked account blocks entry.
            val lock = appAccess.checkForUser(user.id, user.userTypeId, user.userTypeName)
            _state.update { it.copy(isSwitching = false, switchingId = null) }
            if (lock.locked) {
                onLocked(lock.message, lock.amountOwed)
            } else {
                onDone()
            }
        }
    }

    fun requestDelete(user: User) {
        _state.update { it.copy(pendingDelete = user) }
    }

    fun cancelDelete() {
        _state.update { it.copy(pendingDelete = null) }
    }

    fun confirmDelete(onAllRemovedAndNoActive: () -> Unit) {
        // With nothing pending this does nothing. Otherwise the target is captured here, before
        // the coroutine starts.
        val target = _state.value.pendingDelete ?: return
        viewModelScope.launch {
            auth.removeSavedUser(target.id)
            // If the removed account was the active one, clear the session
            // and let the caller route away.
            val activeLeft = _state.value.activeUserId
            if (activeLeft == target.id) {
                session.clear()
                onAllRemovedAndNoActive()
            }
            // The pending delete is cleared in both cases, which closes the confirmation.
            _state.update { it.copy(pendingDelete = null) }
        }
    }
}
