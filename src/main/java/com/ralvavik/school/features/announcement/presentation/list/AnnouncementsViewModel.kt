/*
 * Holds the announcement list screen's state and its one-off messages. load takes the first user
 * from the session and paints cached rows if the list is empty. It then refreshes through the
 * repository and picks the final state by whether the refresh failed and whether cached data came
 * back. Search text, deletes (which reload on success) and read events from elsewhere all update
 * the same StateFlow, while snack messages go out through a channel. The init block starts the
 * first load and listens for read events for the ViewModel's lifetime.
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.announcement.data.AnnouncementRepository
import com.ralvavik.school.features.announcement.domain.model.Announcement
import com.ralvavik.school.features.announcement.presentation.AnnouncementReadEvents
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AnnouncementsViewModel @Inject constructor(
    private val repo: AnnouncementRepository,
    private val session: SessionManager,
    permissions: PermissionsStore
) : ViewModel() {

    /** Whether the current user may edit announcements. */
    val canManage: Boolean = permissions.canEdit("Announcements")

    private val _state = MutableStateFlow(AnnouncementsUiState())
    val state: StateFlow<AnnouncementsUiState> = _state.asStateFlow()

    /**
     * receiveAsFlow hands each event to only one collector, and a trySend to a full buffer fails
     * rather than suspending.
     */
    private val _events = Channel<AnnouncementsEvent>(Channel.BUFFERED)
    val events: Flow<AnnouncementsEvent> = _events.receiveAsFlow()

    /**
     * Pinned rows come first, then higher ids. For example, pinned id 3 precedes unpinned id 9,
     * and unpinned 9 precedes unpinned 4.
     */
    private fun sorted(items: List<Announcement>): List<Announcement> =
        items.sortedWith(compareByDescending<Announcement> { it.isPinned }.thenByDescending { it.id })

    fun load() {
        viewModelScope.launch {
            val user = session.user.first()
            // With no user or no schoolId, school 1 is used.
            val sid = user?.schoolId ?: 1
            // Null when no user is signed in.
            val userId = user?.id

            // Cache-first: paint cached rows before the repository refresh.
            if (_state.value.items.isEmpty()) {
                // A null pair or an empty cached list leaves the state untouched.
                repo.getCachedList(sid)?.let { (cached, ts) ->
                    if (cached.isNotEmpty()) {
                        _state.update {
                            it.copy(items = sorted(cached), isLoading = false, fromCache = true, updatedAt = ts, isEmpty = false)
                        }
                    }
                }
            }
            // The spinner shows only when nothing is already on screen.
            val cachedHasData = _state.value.items.isNotEmpty()
            _state.update {
                it.copy(
                    hasItems = cachedHasData,
                    isEmpty = false,
                    isLoading = !cachedHasData
                )
            }

            // Always refresh through the repository.
            val result = repo.loadCacheFirst(sid, userId)
            val netErr = result.error
            // On success the rows are fresh, so updatedAt is cleared.
            if (netErr == null) {
                _state.update {
                    it.copy(items = sorted(result.items), isLoading = false, fromCache = false, updatedAt = null, isEmpty = result.items.isEmpty(), hasItems = result.items.isNotEmpty())
                }
            } else if (result.fromCache) {
                _state.update {
                    it.copy(items = sorted(result.items), isLoading = false, fromCache = true, updatedAt = result.updatedAt, isEmpty = result.items.isEmpty(), hasItems = result.items.isNotEmpty())
                }
            } else {
                // With no fallback, existing items stay, loading stays on only if the list is
                // empty, and the error becomes a snack.
                _state.update { it.copy(isEmpty = false, hasItems = false, isLoading = it.items.isEmpty()) }
                _events.trySend(AnnouncementsEvent.Snack(netErr.toUserMessage()))
            }
        }
    }

    fun setSearch(v: String) = _state.update { it.copy(searchQuery = v) }

    fun clearSearch() = _state.update { it.copy(searchQuery = "") }

    fun delete(id: Int) {
        viewModelScope.launch {
            // On success the whole list is reloaded instead of the row being removed locally.
            runCatching { repo.delete(id) }
                .onSuccess { _events.trySend(AnnouncementsEvent.Snack("Deleted")); load() }
                .onFailure { _events.trySend(AnnouncementsEvent.Snack(it.toUserMessage())) }
        }
    }

    init {
        load()
        // An announcement was opened elsewhere → mark it read in the list.
        viewModelScope.launch {
            // Uses readCount = maxOf(a.readCount, displayCount), so a readCount of 5 with
            // displayCount 3 stays 5.
            AnnouncementReadEvents.flow.collect { (id, displayCount) ->
                _state.update { s ->
                    s.copy(items = s.items.map { a ->
                        // Optimistic mark-read; the shown read count never goes down.
                        if (a.id == id) a.copy(isRead = true, readCount = maxOf(a.readCount, displayCount)) else a
                    })
                }
            }
        }
    }
}
