package com.ralvavik.school.features.support.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.features.support.data.repository.SupportRepository
import com.ralvavik.school.features.support.domain.model.SupportMessage
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@HiltViewModel
class SupportConversationViewModel @Inject constructor(
    internal val repo: SupportRepository,
    private val session: SessionManager,
    private val realtime: RealtimeManager,
    private val realtimeEvents: RealtimeEvents,
    private val reactionsRepo: com.ralvavik.school.core.reactions.ReactionsRepository,
    private val presenceRepo: com.ralvavik.school.core.presence.PresenceRepository,
    private val muteRepo: com.ralvavik.school.core.mute.MuteRepository,
    private val drafts: com.ralvavik.school.features.chatcommon.presentation.ChatDrafts,
    // Forwarding uses the DM send path and the DM chat list.
    private val dmRepo: com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository,
    private val translationRepo: com.ralvavik.school.core.chat.TranslationRepository,
    private val savedRepo: com.ralvavik.school.core.chat.SavedMessagesRepository,
    private val unreadTotals: com.ralvavik.school.core.unread.ChatUnreadTotals,
) : ViewModel() {

    // Context keys for saved messages and translations.
    private companion object {
        const val SAVED_CONTEXT = "support"
        const val TRANSLATE_CONTEXT = "support"
    }

    // Per-conversation draft scope: "support:{otherUserId}".
    private val draftScope: String get() = "support:${_state.value.otherUserId}"

    // Mute scope of the open conversation.
    private val muteScope: String get() = MuteRepository.scopeSupport(_state.value.otherUserId)

    private val _state = MutableStateFlow(SupportConversationUiState())
    internal val state: StateFlow<SupportConversationUiState> = _state.asStateFlow()

    private var eventsJob: Job? = null

    // Debounced draft persistence + message-search.
    private var draftSaveJob: Job? = null
    private var searchJob: Job? = null
    // Typing indicator auto-clear timer.
    private var typingClearJob: Job? = null
    // Draft snapshot taken when an edit begins, restored when it ends.
    private var draftBeforeEdit: String? = null
    private var firstUnreadComputed = false

    /** Re-fetches the open thread every 30 s while it is visible. */
    private val poller = VisiblePoller(viewModelScope, 30_000) { refreshNow() }

    /**
     * Ids whose reactions have already been refreshed; this only grows while the ViewModel lives.
     */
    private val refreshedReactionIds = HashSet<Int>()

    fun start(otherUserId: Int, otherUserName: String) {
        // Repeat calls for the same conversation return here once myUserId is set, so the
        // collectors and the poller are not started twice.
        if (_state.value.otherUserId == otherUserId && _state.value.myUserId != 0) return
        viewModelScope.launch {
            val user = session.currentUser()
            if (user == null) {
                _state.value = _state.value.copy(loading = false, error = "Not logged in")
                return@launch
            }
            // Ids must be in state before anything below runs: consumePendingShare, refreshNow,
            // draftScope and muteScope all read otherUserId or myUserId from state, and the first
            // two do nothing while an id is 0.
            _state.value = _state.value.copy(
                myUserId = user.id,
                myUserName = user.fullName,
                mySchoolId = user.schoolId,
                otherUserId = otherUserId,
                otherUserName = otherUserName,
                draft = drafts.get("support:$otherUserId"),
            )
            consumePendingShare()
            viewModelScope.launch {
                repo.observeConversation(user.id, otherUserId).collect { messages ->
                    _state.value = _state.value.copy(messages = messages)
                }
            }
            viewModelScope.launch {
                savedRepo.saved.collect { keys ->
                    _state.value = _state.value.copy(saved = keys.mapNotNull { k -> k.removePrefix("$SAVED_CONTEXT:").takeIf { it != k }?.toIntOrNull() }.toSet())
                }
            }
            viewModelScope.launch {
                realtimeEvents.events.filterIsInstance<com.ralvavik.school.core.realtime.RealtimeEvent.Typing>().filter { it.scope == "support:$otherUserId" }.collect { typing ->
                    _state.value = _state.value.copy(otherTyping = typing.isTyping)
                }
            }
            viewModelScope.launch {
                _state.map { st -> st.messages.map { it.messageId } }.distinctUntilChanged().flatMapLatest { ids -> reactionsRepo.observe("support", ids) }.collect { reactions ->
                    _state.value = _state.value.copy(reactions = reactions)
                }
            }
            viewModelScope.launch {
                presenceRepo.observe(otherUserId).collect { presence ->
                    _state.value = _state.value.copy(presence = presence)
                }
            }
            viewModelScope.launch {
                muteRepo.isMuted(muteScope).collect { muted ->
                    _state.value = _state.value.copy(muted = muted)
                }
            }

            refreshNow()
            poller.start()
            // Tell the realtime layer which conversation is in view.
            realtime.focus("support:$otherUserId")
            // Only one events collector stays active; events for other scopes are ignored.
            eventsJob?.cancel()
            eventsJob = viewModelScope.launch {
                realtimeEvents.events.collect { event ->
                    if (event is com.ralvavik.school.core.realtime.RealtimeEvent.SupportChanged && event.otherUserId == otherUserId) refreshNow()
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases realtime focus and stops polling for this conversation.
        realtime.blur()
        poller.stop()
        eventsJob?.cancel()
        // Persist whatever was typed but didn't win the 300 ms debounce —
        // re-opening the thread must never lose the in-flight message. Edit-mode drafts are scratch text for quick-editing a sent bubble, not drafts; do not persist them.
        if (_state.value.otherUserId != 0 && _state.value.editing == null) drafts.set(draftScope, _state.value.draft)
    }

    /** Open the search bar. */
    fun openSearch() {
        // Each opening starts from an empty query with no hits.
        _state.value = _state.value.copy(searchOpen = true, searchQuery = "", searchHits = emptyList(), searchIndex = 0)
    }

    /** Close the search bar and clear the query. */
    fun closeSearch() { searchJob?.cancel(); _state.value = _state.value.copy(searchOpen = false, searchQuery = "", searchHits = emptyList(), searchIndex = 0) }

    /** Debounced search over the thread; lands on the last match. */
    fun setSearchQuery(q: String) {
        _state.value = _state.value.copy(searchQuery = q)
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Each new query cancels the previous search, so only a query left for 200 ms reaches
            // the repository.
            kotlinx.coroutines.delay(200)
            val s = _state.value
            val hits = repo.search(s.myUserId, s.otherUserId, q).map { it.messageId }
            // Lands on the last hit. With 5 hits the index is 4; with no hits it is 0.
            _state.value = _state.value.copy(searchHits = hits, searchIndex = (hits.size - 1).coerceAtLeast(0))
        }
    }

    /** Step to the previous match, wrapping around. */
    fun searchPrev() { val s = _state.value; if (s.searchHits.isEmpty()) return; _state.value = s.copy(searchIndex = (s.searchIndex - 1 + s.searchHits.size) % s.searchHits.size) }

    /** Step to the next match, wrapping around. */
    fun searchNext() { val s = _state.value; if (s.searchHits.isEmpty()) return; _state.value = s.copy(searchIndex = (s.searchIndex + 1) % s.searchHits.size) }

    /** Mute this conversation; [untilMs] is a duration from now. */
    fun mute(untilMs: Long?): kotlinx.coroutines.Job = viewModelScope.launch {
        // The duration is turned into an absolute epoch-ms time here. For example, 3_600_000
        // becomes now + one hour. A null untilMs is passed through unchanged.
        when (val r = muteRepo.setMute(scope = muteScope, untilMs = untilMs?.let { System.currentTimeMillis() + it })) {
            is com.ralvavik.school.network.ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
            else -> Unit
        }
    }

    /** Clear the mute. */
    fun unmute(): kotlinx.coroutines.Job = viewModelScope.launch {
        when (val r = muteRepo.unmute(muteScope)) {
            is com.ralvavik.school.network.ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
            else -> Unit
        }
    }

    /** Translate a message's text, or hide its translation if it is already shown. */
    fun translate(messageId: Int) {
        val s = _state.value
        // Ids <= 0 are unsynced rows. A message already being translated is ignored, so a double
        // tap sends one request.
        if (messageId <= 0 || messageId in s.translating) return
        if (messageId in s.translations) { hideTranslation(messageId); return }
        val m = s.messages.firstOrNull { it.messageId == messageId } ?: return
        val text = m.text?.trim().orEmpty()
        if (text.isEmpty() || m.isDeleted) return
        // Marked as translating before the launch, so the guard above sees it at once.
        _state.value = s.copy(translating = s.translating + messageId)
        viewModelScope.launch {
            when (val r = translationRepo.translate(TRANSLATE_CONTEXT, messageId, text)) {
                is com.ralvavik.school.network.ApiResult.Success -> {
                    // Reads fresh state after the suspend, so changes made meanwhile are not
                    // overwritten by the stale snapshot.
                    val cur = _state.value
                    _state.value = cur.copy(translations = cur.translations + (messageId to r.data), translating = cur.translating - messageId)
                }
                is com.ralvavik.school.network.ApiResult.Error ->
                    _state.value = _state.value.copy(error = r.message, translating = _state.value.translating - messageId)
                else -> _state.value = _state.value.copy(translating = _state.value.translating - messageId)
            }
        }
    }

    /** Dismiss a message's translation. */
    fun hideTranslation(messageId: Int) {
        val s = _state.value
        // Clears both the shown translation and any in-flight mark for this id.
        _state.value = s.copy(translations = s.translations - messageId, translating = s.translating - messageId)
    }

    /** Whether a message is currently starred. */
    fun isSaved(messageId: Int): Boolean = messageId in _state.value.saved

    /** Star / unstar a message. */
    fun toggleSave(messageId: Int): kotlinx.coroutines.Job = viewModelScope.launch {
        val s = _state.value
        val m = s.messages.firstOrNull { it.messageId == messageId } ?: return@launch
        if (messageId <= 0 || m.isDeleted) return@launch
        val saving = messageId !in s.saved
        // Optimistic flip; the star changes before the server answers.
        _state.value = if (saving) s.copy(saved = s.saved + messageId) else s.copy(saved = s.saved - messageId)
        when (val r = savedRepo.toggle(SAVED_CONTEXT, messageId)) {
            is com.ralvavik.school.network.ApiResult.Error -> {
                val cur = _state.value
                // On failure, reverts against the current state rather than the old snapshot, so
                // other saved ids changed meanwhile survive.
                _state.value = if (saving) cur.copy(saved = cur.saved - messageId) else cur.copy(saved = cur.saved + messageId)
                _state.value = _state.value.copy(error = r.message)
            }
            else -> Unit
        }
    }

    /** Open the "Seen" info for one of my messages, refreshing when its seen time is unknown. */
    fun openSeenInfo(messageId: Int) {
        val s = _state.value
        val m = s.messages.firstOrNull { it.messageId == messageId } ?: return
        // Only my own synced messages have seen info.
        if (m.senderUserId != s.myUserId || messageId <= 0) return
        _state.value = s.copy(seenInfoFor = messageId)
        // Refresh only when the message is seen but no seen time is known, either on the row or in
        // the repository.
        if (m.isSeen && m.seenAt == null && repo.seenAtOf(messageId) == null) {
            viewModelScope.launch { refreshNow() }
        }
    }

    /** Dismiss the "Seen by" sheet. */
    fun closeSeenInfo() { _state.value = _state.value.copy(seenInfoFor = null) }

    /** Open the forward sheet for a bubble: load the user's DM chats and remember the message. */
    fun openForward(messageId: Int): kotlinx.coroutines.Job = viewModelScope.launch {
        val s = _state.value
        val m = s.messages.firstOrNull { it.messageId == messageId } ?: return@launch
        if (m.text.isNullOrBlank() || m.isDeleted) return@launch
        // Cached DM chats are used first, then the network. A failed fetch opens the sheet with no
        // targets.
        val chats = dmRepo.getCachedMyChats(s.myUserId)
            ?: (dmRepo.getMyChats(s.myUserId) as? com.ralvavik.school.network.ApiResult.Success)?.data
            ?: emptyList()
        _state.value = _state.value.copy(
            forwarding = m,
            forwardTargets = chats.map {
                com.ralvavik.school.features.chatcommon.presentation.ForwardTarget(
                    kind = "dm", id = it.friendUserId, name = it.friendName,
                    imageUrl = com.ralvavik.school.features.profile.presentation.resolveImageUrl(it.friendImageUrl),
                    subtitle = it.friendRole,
                )
            },
        )
    }

    fun closeForward() { _state.value = _state.value.copy(forwarding = null) }

    /** Forward the chosen message into a DM via the DM send path; returns true on dispatch. */
    internal fun forwardTo(target: com.ralvavik.school.features.chatcommon.presentation.ForwardTarget): Boolean {
        val s = _state.value
        val m = s.forwarding ?: return false
        val text = m.text?.trim().orEmpty()
        // The sheet closes before validation, so it is dismissed even when this returns false.
        _state.value = _state.value.copy(forwarding = null)
        if (text.isEmpty() || target.kind != "dm" || s.myUserId == 0) return false
        viewModelScope.launch {
            // The row is queued locally first, then dispatched through the DM send path. Send
            // errors show up in this screen's state.
            val rowId = dmRepo.enqueueLocalText(s.myUserId, target.id, s.myUserName, text)
            val r = dmRepo.dispatchPendingText(rowId, s.myUserId, target.id, text, s.mySchoolId)
            if (r is com.ralvavik.school.network.ApiResult.Error) _state.value = _state.value.copy(error = r.message)
        }
        return true
    }

    /**
     * Update the composer text and, outside edit mode, save it as the draft after a short debounce.
     */
    fun updateDraft(s: String) {
        _state.value = _state.value.copy(draft = s)
        // Edit-mode text is scratch, not a draft— keep it out of the chat-drafts store.
        if (_state.value.editing != null) return
        // Each keystroke cancels the previous save, so only text left unchanged for 300 ms is
        // stored.
        draftSaveJob?.cancel()
        draftSaveJob = viewModelScope.launch {
            kotlinx.coroutines.delay(300)
            // Saves the text captured for this call. draftScope is read when the delay ends, not
            // when typing happened.
            drafts.set(draftScope, s)
        }
    }

    /** Move non-blank text carried by a pending share into the composer draft. */
    fun consumePendingShare() {
        val otherUserId = _state.value.otherUserId
        // Needs the open conversation. This goes through updateDraft, so shared text is also
        // persisted unless an edit is active.
        if (otherUserId == 0) return
        com.ralvavik.school.core.notifications.PendingShare
            .consume("support:$otherUserId")
            ?.text?.takeIf { it.isNotBlank() }
            ?.let { updateDraft(it) }
    }

    fun send() {
        val s = _state.value
        val text = s.draft.trim()
        if (text.isEmpty()) return
        // Nothing can be sent before start has loaded the user and the conversation.
        if (s.myUserId == 0 || s.otherUserId == 0) return

        // Edit mode: a non-empty send SAVES the edit instead of queueing a new row.
        s.editing?.let { orig ->
            _state.value = s.copy(editing = null, draft = draftBeforeEdit ?: "", error = null)
            draftBeforeEdit = null
            // Unchanged text makes no network call; the edit is only dismissed.
            if (text == orig.text?.trim()) return          // unchanged → just cancel the edit
            viewModelScope.launch {
                when (val r = repo.editMessage(orig.messageId, s.myUserId, text)) {
                    is com.ralvavik.school.network.ApiResult.Error ->
                        _state.value = _state.value.copy(error = r.message)
                    else -> Unit
                }
            }
            return
        }

        // Captured before the state copy below clears replyTo.
        val replyQuote = s.replyTo
        // Optimistic clear FIRST — the composer empties the instant the user
        // taps send; the chat-drafts draft dies with it. Then enqueue+dispatch.
        _state.value = s.copy(draft = "", replyTo = null, error = null)
        // Cancel the pending debounced save first. Otherwise it could fire after clear() and write
        // the sent text back as a draft.
        draftSaveJob?.cancel()
        drafts.clear(draftScope)
        viewModelScope.launch {
            val rowId = repo.enqueueLocalText(
                s.myUserId, s.otherUserId, text,
                replyQuote?.messageId, replyQuote?.let(::quoteText), replyQuote?.let(::senderNameOf),
            )
            // Dispatch unless this row is already being sent.
            if (!repo.isInFlight(rowId)) repo.sendPending(rowId, s.myUserId)
        }
    }

    /** Requeue and resend a failed message. */
    fun retry(pendingId: Int) = viewModelScope.launch {
        val s = _state.value
        if (s.myUserId == 0) return@launch
        // Only rows present in the current message list can be retried.
        if (s.messages.none { it.messageId == pendingId }) return@launch
        repo.requeueFailed(pendingId)
        repo.sendPending(pendingId, s.myUserId)
    }

    /** Discard a pending send. */
    fun discard(pendingId: Int) = viewModelScope.launch { repo.discardPending(pendingId) }

    /** Set the message being quoted on the next send. No-op for unsynced/deleted messages. */
    fun setReplyTo(messageId: Int) {
        val m = _state.value.messages.firstOrNull { it.messageId == messageId } ?: return
        // Unsynced rows (id <= 0) and deleted rows cannot be quoted.
        if (m.isDeleted || m.messageId <= 0) return
        cancelEdit()  // entering reply mode abandons any edit (+ restores its draft)
        _state.value = _state.value.copy(replyTo = m)
    }

    fun cancelReply() { _state.value = _state.value.copy(replyTo = null) }

    // Begin editing one of MY sent messages — the composer is repurposed for the quick-edit. Entering edit mode abandons any reply preview and snapshots the draft so cancel can restore it.
    fun beginEdit(messageId: Int) {
        val s = _state.value
        val m = s.messages.firstOrNull { it.messageId == messageId } ?: return
        // Only my own synced, non-deleted messages with text are editable.
        if (m.senderUserId != s.myUserId || m.text.isNullOrBlank() || m.isDeleted || m.messageId <= 0) return
        if (s.editing == null) draftBeforeEdit = s.draft          // remember only when entering from a non-edit state
        // The composer takes the message text, and any reply preview is dropped.
        _state.value = s.copy(editing = m, draft = m.text.orEmpty(), replyTo = null)
    }

    /** Abandon an in-progress edit WITHOUT saving, restoring the draft that was open before it (no-op when not editing). */
    fun cancelEdit() {
        val s = _state.value
        if (s.editing == null) return
        _state.value = s.copy(editing = null, draft = draftBeforeEdit ?: "")
        draftBeforeEdit = null
    }

    /** Toggle MY reaction on a bubble. */
    fun react(messageId: Int, emoji: String) = viewModelScope.launch {
        val r = reactionsRepo.toggle("support", messageId, emoji)
        if (r is ApiResult.Error) _state.value = _state.value.copy(error = r.message)
    }

    fun delete(messageId: Int, forEveryone: Boolean) = viewModelScope.launch {
            // Deleting the message being quoted/edited abandons that mode (no composer banner for a dead row).
            val cur = _state.value
            // Uses the state as it was when this coroutine began.
            if (cur.replyTo?.messageId == messageId) cancelReply()
            if (cur.editing?.messageId == messageId) cancelEdit()
            // Rows with id <= 0 are never deleted for everyone, even when forEveryone is true.
            if (forEveryone && messageId > 0) {
                when (val r = repo.deleteForEveryone(messageId)) {
                    is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
                    else -> Unit
                }
            } else {
                // Delete for me; unsynced messages always take this path.
                repo.deleteForMe(messageId)
            }
        }

    /** Re-fetch the conversation now. */
    fun refresh() = viewModelScope.launch { refreshNow() }

    /** Fetch the conversation from the server and update the loading/error state. */
    private suspend fun refreshNow() {
        val s = _state.value
        // Polls and realtime events can fire before start has set the ids; those calls are no-ops.
        if (s.myUserId == 0 || s.otherUserId == 0) return
        when (val r = repo.refreshConversation(s.myUserId, s.otherUserId)) {
            is ApiResult.Success -> {
                _state.value = _state.value.copy(loading = false)
                // Reactions are refreshed in a separate coroutine, so refreshNow returns without
                // waiting for them.
                viewModelScope.launch {
                    // add() is true only the first time an id is seen, so each positive id is sent
                    // for reaction refresh once per ViewModel. For example, with ids [5, 6, -1]
                    // and 5 already done, only [6] is refreshed; -1 is an unsynced row.
                    val ids = _state.value.messages.map { it.messageId }.filter { it > 0 && refreshedReactionIds.add(it) }
                    if (ids.isNotEmpty()) reactionsRepo.refresh("support", ids)
                }
            }
            is ApiResult.Error -> _state.value = _state.value.copy(loading = false, error = r.message)
            else -> _state.value = _state.value.copy(loading = false)
        }
    }

    /** Display name for a message's sender ("You" when my name is blank). */
    fun senderNameOf(m: SupportMessage): String {
        val cur = _state.value
        // A message from me shows my name, or "You" when that name is blank; any other sender
        // shows the other user's name.
        return if (m.senderUserId == cur.myUserId) cur.myUserName.ifBlank { "You" } else cur.otherUserName
    }

    /** Quoted preview snippet for a message. */
    private fun quoteText(m: SupportMessage): String? {
        val t = m.text?.trim()
        return when {
            !t.isNullOrEmpty() -> t
            // Type names match case-insensitively. Text wins over type, and type wins over file
            // name; null is returned when none applies.
            m.messageType.lowercase() in setOf("photo", "image") -> "📷 Photo"
            m.messageType.lowercase() in setOf("video") -> "🎬 Video"
            m.messageType.lowercase() in setOf("voice", "audio") -> "🎤 Voice"
            m.mediaFileName != null -> "📎 ${m.mediaFileName}"
            else -> null
        }
    }
}
