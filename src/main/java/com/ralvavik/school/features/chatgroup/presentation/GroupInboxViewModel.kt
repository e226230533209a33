/*
 * Drives the group-chat inbox screen by keeping one GroupInboxUiState flow, filled from the
 * repository's cached group list and then from the server. Loads are triggered at start-up, by
 * GROUP inbox realtime events, by a poller that runs only between onVisible and onHidden, and by
 * pull-to-refresh, and each load rewrites the loading, refreshing and error flags according to its
 * LoadMode. Row actions (mark read, mute, unmute, archive) report their outcome through a one-shot
 * toast in the state, which the screen clears with clearToast. Mark-read changes the row and the
 * shared unread totals optimistically and puts them back if the server call fails.
 */
package com.ralvavik.school.features.chatgroup.presentation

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
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class GroupInboxViewModel @Inject constructor(
    private val repo: ChatGroupRepository,
    private val session: SessionManager,
    private val realtimeEvents: RealtimeEvents,
    private val muteRepo: MuteRepository,
    private val chatArchive: ChatArchive,
    private val unreadTotals: ChatUnreadTotals,
) : ViewModel(), Pollable {

    // Per-conversation mute flags, observed by group id by each inbox row.
    fun isMuted(chatGroupId: Int): StateFlow<Boolean> =
        muteRepo.isMuted(MuteRepository.scopeGroup(chatGroupId))

    /**
     * Every change copies the whole current state, so a field set by one action stays as it is
     * until another copy overwrites it.
     */
    private val _state = MutableStateFlow(GroupInboxUiState())
    val state: StateFlow<GroupInboxUiState> = _state.asStateFlow()

    // Locally hidden ("archive") chat scopes.
    val archived: StateFlow<Set<String>> = chatArchive.archived

    /**
     * Only while this tab is on screen: refresh the group list every 30s and
     * pause when backgrounded / off-screen.
     */
    private val poller = VisiblePoller(viewModelScope, 30_000L) { load(LoadMode.SILENT) }

    /**
     * The three coroutines run independently, so a realtime event or poll can arrive before
     * myUserId is set; load ignores those calls until it is.
     */
    init {
        // Warm the mute cache.
        viewModelScope.launch { if (!muteRepo.loaded) muteRepo.load() }
        // Re-fetch when the group inbox changes remotely.
        viewModelScope.launch {
            // Only InboxChanged events of kind GROUP trigger a silent re-fetch; all other events
            // are ignored.
            realtimeEvents.events.collect { event ->
                if (event is RealtimeEvent.InboxChanged && event.kind == InboxKind.GROUP) onRemoteChange()
            }
        }
        // Without a user, myUserId stays 0, so every later load, markRead and poll does nothing
        // and the error text stays on screen.
        viewModelScope.launch {
            val me = session.currentUser()
            if (me == null) {
                _state.value = _state.value.copy(loading = false, error = "Not logged in")
                return@launch
            }
            // Only users whose userTypeId is 1 or 2 may create groups.
            _state.value = _state.value.copy(
                myUserId = me.id,
                canCreateGroup = me.userTypeId == 1 || me.userTypeId == 2,
            )
            // Show any cached snapshot first so the screen isn't blank, then
            // fetch; only surface a skeleton on a cold cache.
            val cached = repo.getCachedMyGroups(me.id)
            // An empty cached list counts as a cold cache, so the spinner stays on and no groups
            // are shown from the cache.
            if (cached != null && cached.isNotEmpty()) {
                _state.value = _state.value.copy(
                    loading = false,
                    groups = cached,
                    totalUnread = cached.sumOf { it.unreadCount },
                )
            }
            // A cache hit has already cleared loading, so the fetch runs SILENT to avoid showing
            // the spinner again over the cached rows.
            load(if (cached != null && cached.isNotEmpty()) LoadMode.SILENT else LoadMode.INITIAL)
        }
    }

    /**
     * The 30-second polling runs only between these two calls.
     */
    override fun onVisible() = poller.start()
    override fun onHidden() = poller.stop()

    /**
     * The group inbox changed elsewhere ([RealtimeEvent.InboxChanged]), so re-fetch
     * silently (no full-screen spinner).
     */
    fun onRemoteChange(): Job = viewModelScope.launch { load(LoadMode.SILENT) }

    /** Pull-to-refresh. */
    fun refresh(): Job = viewModelScope.launch { load(LoadMode.REFRESH) }

    /**
     * Returns early when myUserId is 0, which is the case before the session has been read or when
     * nobody is logged in.
     */
    private suspend fun load(mode: LoadMode) {
        if (_state.value.myUserId == 0) return
        // INITIAL turns on only the spinner, REFRESH only the pull indicator, and SILENT turns
        // both off; every mode clears the previous error.
        _state.value = _state.value.copy(
            loading = mode == LoadMode.INITIAL,
            refreshing = mode == LoadMode.REFRESH,
            error = null,
        )

        // The user id is read again here, so the request uses whatever id is in the state at the
        // moment the call is made.
        when (val result = repo.getMyGroups(_state.value.myUserId)) {
            is ApiResult.Success -> {
                _state.value = _state.value.copy(
                    loading = false,
                    refreshing = false,
                    groups = result.data,
                    totalUnread = result.data.sumOf { it.unreadCount },
                )
            }
            is ApiResult.Error -> {
                // On failure the current groups are kept, and only the message is shown next to
                // them.
                _state.value = _state.value.copy(loading = false, refreshing = false, error = result.message)
            }
            else -> {
                // Any other result stops the indicators and leaves the groups and the error
                // untouched.
                _state.value = _state.value.copy(loading = false, refreshing = false)
            }
        }
    }

    /** Scope id for a group conversation. */
    fun archiveScope(chatGroupId: Int) = "group:$chatGroupId"

    fun setFilter(filter: InboxFilter) {
        _state.value = _state.value.copy(filter = filter)
    }

    fun clearToast() {
        _state.value = _state.value.copy(toast = null)
    }

    private fun toast(key: String, fallback: String) {
        _state.value = _state.value.copy(toast = InboxToast(key, fallback))
    }

    /** Hide/show a group conversation locally ("archive") and flash a confirmation toast. */
    fun toggleArchive(chatGroupId: Int) {
        // toggle returns the new archived state, and that state decides which toast is shown.
        val nowArchived = chatArchive.toggle(archiveScope(chatGroupId))
        if (nowArchived) toast("chat.toast.archived", "Chat archived")
        else toast("chat.toast.unarchived", "Chat unarchived")
    }

    /** Mark a group chat as read: optimistic clear, one server call, revert on failure. */
    fun markRead(item: GroupChatItem) = viewModelScope.launch {
        // Captures the count before patching, because it is needed later to undo the change.
        val me = _state.value.myUserId
        val unread = item.unreadCount
        // There is nothing to do without a user or with no unread messages.
        if (me == 0 || unread <= 0) return@launch
        // Clear immediately + shrink the overall group badge, reconcile from the server after.
        patchUnread(item.chatGroupId, 0)
        // Example: for a row with 3 unread, the row goes to 0 and the shared GROUP total drops by
        // 3 before the server answers.
        unreadTotals.subtract(InboxKind.GROUP, unread)
        when (repo.markRead(item.chatGroupId, me)) {
            is ApiResult.Error -> {
                // Puts the row back to its earlier count; the shared total is fetched again
                // instead of being added back.
                patchUnread(item.chatGroupId, unread)
                unreadTotals.refresh(InboxKind.GROUP) // restore the true figure
                toast("chat.toast.mark_read_failed", "Couldn't mark as read")
            }
            else -> toast("chat.toast.marked_read", "Marked as read")
        }
    }

    /** Mute group notifications. */
    fun mute(chatGroupId: Int, untilMs: Long?) = viewModelScope.launch {
        // Any result other than Error counts as success.
        when (muteRepo.setMute(MuteRepository.scopeGroup(chatGroupId), untilMs)) {
            is ApiResult.Error -> toast("chat.toast.mute_failed", "Couldn't update notifications")
            else -> toast("chat.toast.muted", "Notifications muted")
        }
    }

    /** Re-enable group notifications. */
    fun unmute(chatGroupId: Int) = viewModelScope.launch {
        // On success the matching row's isMutedByMe is set to false locally, so the list does not
        // need a reload.
        when (muteRepo.unmute(MuteRepository.scopeGroup(chatGroupId))) {
            is ApiResult.Error -> toast("chat.toast.mute_failed", "Couldn't update notifications")
            else -> {
                // Flip the muted flag on the matching row locally.
                _state.value = _state.value.copy(
                    groups = _state.value.groups.map { if (it.chatGroupId == chatGroupId) it.copy(isMutedByMe = false) else it },
                )
                toast("chat.toast.unmuted", "Notifications on")
            }
        }
    }

    /**
     * totalUnread is recalculated from all rows. Example: rows with 3 and 2 unread, after clearing
     * the first one, give a total of 2.
     */
    private fun patchUnread(chatGroupId: Int, unread: Int) {
        val groups = _state.value.groups.map {
            if (it.chatGroupId == chatGroupId) it.copy(unreadCount = unread) else it
        }
        _state.value = _state.value.copy(groups = groups, totalUnread = groups.sumOf { it.unreadCount })
    }
}
