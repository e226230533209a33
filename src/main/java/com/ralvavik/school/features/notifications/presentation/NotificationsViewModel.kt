/*
 * Drives the notifications screen by publishing NotificationsUiState through a StateFlow that only
 * this class writes. Construction starts a load that can first show the user's cached list, then
 * asks the repository for up to 100 items and picks the next state from the result's error and
 * cache flags. Read marks go to the repository first and reach the in-memory list only when it
 * reports success. markAllRead waits for the tracked load, so a list from that load cannot
 * overwrite its marks.
 */
package com.ralvavik.school.features.notifications.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.notifications.data.NotificationRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val repo: NotificationRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(NotificationsUiState())
    val state: StateFlow<NotificationsUiState> = _state.asStateFlow()
    // The load in flight; a list fetched before "Mark all read" must not land after it.
    private var loadJob: Job? = null

    init { load(initial = true) }

    fun refresh() = load(initial = false)

    private fun load(initial: Boolean) = viewModelScope.launch {
        // With no signed-in user, the id falls back to 0 and the load still runs.
        val uid = session.user.first()?.id ?: 0
        // Cached data is shown only on the first load, only while the list is empty and only when
        // the cache holds at least one item, so a refresh never swaps live items for cached ones.
        if (initial && _state.value.items.isEmpty()) {
            val cached = repo.getCachedList(uid)
            if (cached != null && cached.first.isNotEmpty()) {
                _state.value = _state.value.copy(
                    loading = false, refreshing = true,
                    items = repo.filterBell(cached.first),
                    error = null, fromCache = true, updatedAt = cached.second,
                )
            }
        }
        val isEmpty = _state.value.items.isEmpty()
        // The full spinner appears only when nothing is on screen; otherwise the current items
        // stay visible under a refreshing indicator.
        _state.value = _state.value.copy(loading = isEmpty, refreshing = !isEmpty, error = null)
        val result = repo.loadCacheFirst(uid, limit = 100)
        // On success, the items are replaced. On a cache fallback, the cached items are shown with
        // their timestamp. Otherwise the current items stay, and the error appears only if the
        // list is empty: a failure with 5 items shown leaves error null.
        _state.value = when {
            result.error == null -> _state.value.copy(
                loading = false, refreshing = false,
                items = repo.filterBell(result.items),
                error = null, fromCache = false, updatedAt = null,
            )
            result.fromCache -> _state.value.copy(
                loading = false, refreshing = false,
                items = repo.filterBell(result.items),
                error = null, fromCache = true, updatedAt = result.updatedAt,
            )
            else -> _state.value.copy(
                loading = false, refreshing = false,
                error = if (_state.value.items.isEmpty()) result.error.toUserMessage() else null,
            )
        }
    }.also { loadJob = it }

    fun markRead(id: Int) = viewModelScope.launch {
        // The local list changes only after the repository returns true, so a failed call leaves
        // the item unread.
        if (repo.markRead(id)) {
            val cur = _state.value
            _state.value = cur.copy(
                items = cur.items.map { if (it.id == id) it.copy(isRead = true) else it }
            )
        }
    }

    fun markAllRead() = viewModelScope.launch {
        loadJob?.join()
        if (repo.markAllRead()) {
            val cur = _state.value
            _state.value = cur.copy(items = cur.items.map { it.copy(isRead = true) })
        }
    }
}
