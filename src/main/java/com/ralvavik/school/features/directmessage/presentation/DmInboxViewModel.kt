/*
 * Drives the direct-message inbox screen and keeps its rows, unread total, filter, toast and
 * loading flags in one state flow. On creation it reads the signed-in user, shows any cached
 * chats, then fetches fresh ones. After that, realtime DM inbox events, a 30-second poller that
 * runs while the screen is visible, and pull-to-refresh all call the same load routine. Row
 * actions either change state optimistically or report their outcome through a toast, which the UI
 * clears with clearToast. The load routine does nothing while myUserId is 0, so calls made before
 * setup completes are ignored.
 */
package com.ralvavik.school.features.directmessage.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.ChatArchive
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.poll.LoadMode
import com.ralvavik.school.core.poll.Pollable
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.core.realtime.InboxKind
import com.ralvavik.school.core.realtime.RealtimeEvent
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.unread.ChatUnreadTotals
import com.ralvavik.school.features.chat.presentation.InboxToast
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DmInboxViewModel @Inject constructor(
    private val repo: DirectMessageRepository,
    private val session: SessionManager,
    private val realtimeEvents: RealtimeEvents,
    private val muteRepo: MuteRepository,
    private val chatArchive: ChatArchive,
    private val unreadTotals: ChatUnreadTotals
) : ViewModel(), Pollable {

    /** Reactive set of archived dm-scopes. */
    val archived = chatArchive.archived

    /**
     * Every change below copies the current value and replaces it, and the UI sees only the
     * read-only view.
     */
    private val _state = MutableStateFlow(DmInboxUiState())
    val state: StateFlow<DmInboxUiState> = _state.asStateFlow()

    // Polling backstop: reloads silently every 30 s while the screen is visible.
    private val poller = VisiblePoller(viewModelScope, 30_000L) { load(LoadMode.SILENT) }

    /**
     * These three coroutines start independently, so a DM event can arrive before the user is
     * known. In that case the load guard on myUserId simply ignores it.
     */
    init {
        // An inbox message (DM) landed for the signed-in user → refresh the list in place.
        viewModelScope.launch {
            realtimeEvents.events.collect { event ->
                if (event is RealtimeEvent.InboxChanged && event.kind == InboxKind.DM) {
                    onRemoteChange()
                }
            }
        }
        // Hydrate the per-chat mute list once.
        viewModelScope.launch {
            // The fetch is skipped when the repository already reports the list as loaded.
            if (!muteRepo.loaded) muteRepo.load()
        }
        viewModelScope.launch {
            val currentUser = session.currentUser()
            // With no user, myUserId stays unset, so every later poll, event or refresh returns at
            // once and the error remains shown.
            if (currentUser == null) {
                _state.value = _state.value.copy(loading = false, error = "Not logged in")
                return@launch
            }
            val uid = currentUser.id
            _state.value = _state.value.copy(
                myUserId = uid,
                myUserName = currentUser.fullName,
                isStudent = currentUser.userTypeName.contains("student", ignoreCase = true)
            )
            // Paint the cached inbox first.
            val cached = repo.getCachedMyChats(uid)
            // A null or empty cache leaves the loading flag untouched. Otherwise the total is the
            // sum of the rows, for example 2 + 0 + 5 gives 7.
            if (!cached.isNullOrEmpty()) {
                _state.value = _state.value.copy(loading = false, chats = cached, totalUnread = cached.sumOf { it.unreadCount })
            }
            // Cache (if any) → no spinner (SILENT); cold first run → INITIAL spinner.
            load(if (!cached.isNullOrEmpty()) LoadMode.SILENT else LoadMode.INITIAL)
        }
    }

    fun mutedFlow(otherUserId: Int) = muteRepo.isMuted(MuteRepository.scopeDm(otherUserId))

    /**
     * Polling follows visibility, so no background reloads happen while the screen is hidden.
     */
    override fun onVisible() = poller.start()
    override fun onHidden() = poller.stop()

    /** Real-time entry point — an inbox change arrived over the realtime events. */
    fun onRemoteChange() = viewModelScope.launch { load(LoadMode.SILENT) }

    /** Pull-to-refresh — spinner above, rows stay. */
    fun refresh() = viewModelScope.launch { load(LoadMode.REFRESH) }

    /**
     * INITIAL raises loading, REFRESH raises refreshing, and SILENT raises neither. Every mode
     * clears the previous error.
     */
    private suspend fun load(mode: LoadMode) {
        val uid = _state.value.myUserId
        if (uid == 0) return
        // A background tick (SILENT) or a pull-to-refresh (REFRESH) never raises isLoading.
        _state.value = _state.value.copy(
            loading = mode == LoadMode.INITIAL,
            refreshing = mode == LoadMode.REFRESH,
            error = null
        )
        // Success replaces the rows and recomputes the total. Error keeps the current rows and
        // only sets the message. Any other result just lowers both flags.
        when (val result = repo.getMyChats(uid)) {
            is ApiResult.Success -> _state.value = _state.value.copy(
                loading = false,
                refreshing = false,
                chats = result.data,
                totalUnread = result.data.sumOf { it.unreadCount }
            )
            is ApiResult.Error -> _state.value = _state.value.copy(
                loading = false,
                refreshing = false,
                error = result.message
            )
            else -> _state.value = _state.value.copy(loading = false, refreshing = false)
        }
    }

    /** Archive scope for a DM thread — `dm:<friendUserId>`. */
    fun archiveScope(otherUserId: Int): String = "dm:$otherUserId"

    fun setFilter(filter: InboxFilter) { _state.value = _state.value.copy(filter = filter) }
    fun clearToast() { _state.value = _state.value.copy(toast = null) }
    /**
     * A new toast replaces any pending one. It carries a lookup key plus English fallback text.
     */
    private fun toast(key: String, fallback: String) {
        _state.value = _state.value.copy(toast = InboxToast(key, fallback))
    }

    /** Toggle archive and show a toast for the new state. */
    fun toggleArchive(otherUserId: Int) {
        // toggle returns the new archived state, and that state picks the key and message for the
        // toast.
        val nowArchived = chatArchive.toggle(archiveScope(otherUserId))
        toast(
            if (nowArchived) "chat.toast.archived" else "chat.toast.unarchived",
            if (nowArchived) "Chat archived" else "Chat unarchived"
        )
    }

    /** Optimistic mark-as-read for a DM row. */
    fun markRead(item: DirectChatItem) = viewModelScope.launch {
        val uid = _state.value.myUserId
        val wasUnread = item.unreadCount
        // Rows that are already read, or calls made before the user id is set, change nothing.
        if (uid == 0 || wasUnread <= 0) return@launch
        // The row and the shared DM total are lowered before the server call. For example, a row
        // with 3 unread shows 0 and the total drops by 3. On error the row is set back to 3, and
        // the shared total is refreshed rather than added back.
        patchUnread(item.friendUserId, 0)
        unreadTotals.subtract(InboxKind.DM, wasUnread)
        when (repo.markAllRead(uid, item.friendUserId)) {
            is ApiResult.Error -> {
                patchUnread(item.friendUserId, wasUnread)
                unreadTotals.refresh(InboxKind.DM)
                toast("chat.toast.mark_read_failed", "Couldn't mark as read")
            }
            else -> toast("chat.toast.marked_read", "Marked as read")
        }
    }

    fun mute(otherUserId: Int, untilMs: Long?) = viewModelScope.launch {
        val scope = MuteRepository.scopeDm(otherUserId)
        // Any result other than Error counts as success.
        if (muteRepo.setMute(scope, untilMs) is ApiResult.Error) {
            toast("chat.toast.mute_failed", "Couldn't update notifications")
        } else {
            toast("chat.toast.muted", "Notifications muted")
        }
    }

    fun unmute(otherUserId: Int) = viewModelScope.launch {
        val scope = MuteRepository.scopeDm(otherUserId)
        if (muteRepo.unmute(scope) is ApiResult.Error) {
            toast("chat.toast.mute_failed", "Couldn't update notifications")
        } else {
            toast("chat.toast.unmuted", "Notifications on")
        }
    }

    /** Sets one row's unread count and recomputes the total. */
    private fun patchUnread(friendUserId: Int, unread: Int) {
        // Every row with a matching friendUserId is updated. The total is then recomputed over all
        // rows, so rows of 2 and 4 with the second set to 0 give 2.
        val next = _state.value.chats.map {
            if (it.friendUserId == friendUserId) it.copy(unreadCount = unread) else it
        }
        _state.value = _state.value.copy(chats = next, totalUnread = next.sumOf { it.unreadCount })
    }
}
