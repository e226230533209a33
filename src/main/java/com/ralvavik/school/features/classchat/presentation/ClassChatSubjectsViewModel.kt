package com.ralvavik.school.features.classchat.presentation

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
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.chat.presentation.InboxToast
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ClassChatSubjectsViewModel @Inject constructor(
    private val repo: ClassChatRepository,
    private val session: SessionManager,
    private val realtimeEvents: RealtimeEvents,
    // Notification-mute state store; the View observes per-scope mute flows.
    private val muteRepo: MuteRepository,
    // On-device archived-conversation store.
    private val chatArchive: ChatArchive,
    // Unread totals, adjusted after a mark-read.
    private val unreadTotals: ChatUnreadTotals,
) : ViewModel(), Pollable {

    // Expose the per-class mute flow to the View.
    fun isMuted(classGroupId: Int) = muteRepo.isMuted(MuteRepository.scopeClass(classGroupId))

    private val _state = MutableStateFlow(ClassChatSubjectsUiState())
    val state: StateFlow<ClassChatSubjectsUiState> = _state.asStateFlow()

    // Visible-gated safety-net refresh every 30s.
    private val poller = VisiblePoller(viewModelScope, 30_000L) {
        load(LoadMode.SILENT)
    }

    // Archived scope keys, exposed so the View can split the subject list
    // into main / archived sections.
    val archived: kotlinx.coroutines.flow.StateFlow<Set<String>> = chatArchive.archived

    init {
        // Load mute state once in the background; failures are ignored.
        viewModelScope.launch { if (muteRepo.loaded) Unit else runCatching { muteRepo.load() } }

        // A class-chat message/read landed: refresh the inbox silently
        // (no spinner) so the subject previews + unread badges stay live.
        viewModelScope.launch {
            realtimeEvents.events.collect { ev ->
                if (ev is RealtimeEvent.InboxChanged && ev.kind == InboxKind.CLASS) {
                    onRemoteChange()
                }
            }
        }

        viewModelScope.launch {
            var user: User? = null
            user = session.currentUser()
            // Without a user the spinner is stopped and an error shown; no load is attempted.
            if (user == null) {
                _state.value = _state.value.copy(
                    isInitialLoading = false,
                    error = "Not logged in",
                )
                return@launch
            }
            _state.value = _state.value.copy(
                myUserId = user.id,
                mySchoolId = user.schoolId,
                myUserName = user.fullName,
                myUserTypeName = user.userTypeName,
            )

            // Cache-first: hydrate from DB and kill the spinner immediately.
            val cached = repo.getCachedMyChats(user.id)
            // An empty cache is treated like no cache, so the initial spinner stays until the
            // network answers.
            if (cached != null && cached.isNotEmpty()) {
                _state.value = _state.value.copy(isInitialLoading = false, subjects = cached)
            }
            // Cache present → SILENT; cold start → INITIAL.
            val mode = if (cached != null && cached.isNotEmpty()) LoadMode.SILENT else LoadMode.INITIAL
            load(mode)
        }
    }

    // Polling runs only while the screen is visible.
    override fun onVisible() { poller.start() }
    override fun onHidden() { poller.stop() }

    /** Realtime push: refresh the inbox in the background, without a spinner. */
    fun onRemoteChange(): Job = viewModelScope.launch { load(LoadMode.SILENT) }

    fun refresh(): Job = viewModelScope.launch { load(LoadMode.REFRESH) }

    private suspend fun load(mode: LoadMode) {
        val cur = _state.value
        // Realtime events and polls can arrive before init has stored the user; with no user id
        // yet there is nothing to fetch, so the call is dropped.
        if (cur.myUserId == 0) return
        // SILENT clears both spinners, and every mode clears a previous error before the request.
        _state.value = cur.copy(
            isInitialLoading = mode == LoadMode.INITIAL,
            isRefreshing = mode == LoadMode.REFRESH,
            error = null,
        )
        // The ids come from the snapshot taken before the request, but each result is copied onto
        // the latest state, so a filter or toast set meanwhile is kept.
        when (val r = repo.getMyChats(cur.myUserId, cur.mySchoolId, cur.myUserTypeName)) {
            is ApiResult.Success -> _state.value = _state.value.copy(
                isInitialLoading = false, isRefreshing = false, subjects = r.data,
            )
            is ApiResult.Error -> _state.value = _state.value.copy(
                isInitialLoading = false, isRefreshing = false, error = r.message,
            )
            else -> _state.value = _state.value.copy(
                isInitialLoading = false, isRefreshing = false,
            )
        }
    }

    // ── Archive/unarchive + filter + toast ─────
    // Archive scope key: `class:<classGroupId>:<subjectId>` for subject chats,
    // `class:<classGroupId>` for whole-class chats.
    fun archiveScope(s: ClassChatSubject): String {
        val sid = s.subjectId
        // A null, zero or negative subject id gives the whole-class key, e.g. classGroupId 7 with
        // subjectId 3 gives "class:7:3", and with null gives "class:7". This matches the subject
        // id rule in markRead.
        return if ((sid ?: 0) > 0) "class:${s.classGroupId}:$sid" else "class:${s.classGroupId}"
    }

    fun setFilter(f: InboxFilter) {
        _state.value = _state.value.copy(filter = f)
    }

    fun clearToast() = _state.value.copy(toast = null).let { _state.value = it }

    private fun toast(labelKey: String, fallback: String) {
        _state.value = _state.value.copy(toast = InboxToast(labelKey, fallback))
    }

    /** Toggles the archived state of a chat and shows a toast. */
    fun toggleArchive(s: ClassChatSubject) {
        // The return value is the state after the toggle, which picks the toast.
        val nowArchived = chatArchive.toggle(archiveScope(s))
        if (nowArchived) toast("chat.toast.archived", "Chat archived")
        else toast("chat.toast.unarchived", "Chat unarchived")
    }

    // ── Mark-as-read + notification mute ───────
    /** Zeroes the row's unread count optimistically and subtracts it from the
     *  class unread total, then marks the chat read. On failure the row is
     *  rolled back and the totals are re-synced. */
    fun markRead(s: ClassChatSubject): Job = viewModelScope.launch {
        val uid = _state.value.myUserId
        val toClear = s.unreadCount
        // Not logged in or nothing unread: skip, so the totals never get a zero or negative
        // subtraction.
        if (uid == 0 || toClear <= 0) return@launch
        // The row and the totals change before the network call so the badge clears at once.
        patchUnread(s.key, 0)
        unreadTotals.subtract(InboxKind.CLASS, toClear)
        // Pass the subject id only when positive; otherwise the whole
        // class chat is marked read.
        val sid = s.subjectId
        // Any result other than Error counts as success.
        when (repo.markAllRead(s.classGroupId, uid, sid?.takeIf { it > 0 })) {
            is ApiResult.Error -> {
                // Restores the count captured from the row passed in, not whatever the row holds
                // now.
                patchUnread(s.key, toClear)
                unreadTotals.refresh(InboxKind.CLASS) // re-sync the totals on failure
                toast("chat.toast.mark_read_failed", "Couldn't mark as read")
            }
            else -> toast("chat.toast.marked_read", "Marked as read")
        }
    }

    fun mute(classGroupId: Int, untilMs: Long?): Job = viewModelScope.launch {
        val r = muteRepo.setMute(MuteRepository.scopeClass(classGroupId), untilMs)
        // Any result other than Error shows the muted toast.
        if (r is ApiResult.Error) toast("chat.toast.mute_failed", "Couldn't update notifications")
        else toast("chat.toast.muted", "Notifications muted")
    }

    fun unmute(classGroupId: Int): Job = viewModelScope.launch {
        val r = muteRepo.unmute(MuteRepository.scopeClass(classGroupId))
        if (r is ApiResult.Error) toast("chat.toast.mute_failed", "Couldn't update notifications")
        else toast("chat.toast.unmuted", "Notifications on")
    }

    /**
     * Every row whose key matches is patched; the other rows are left as they are.
     */
    private fun patchUnread(key: String, unread: Int) {
        val cur = _state.value
        _state.value = cur.copy(
            subjects = cur.subjects.map { s -> if (s.key == key) s.copy(unreadCount = unread) else s },
        )
    }
}
