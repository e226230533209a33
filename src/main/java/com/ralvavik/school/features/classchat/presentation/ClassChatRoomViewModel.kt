/*
 * Runs one class chat room screen. open() resets per-room state, joins the class's realtime
 * channel, starts collectors for realtime events, mute, chat settings and saved messages, then
 * syncs pins, loads the newest page and marks the room read. Messages sit in a private list flow,
 * newest first, with rows of negative id treated as locally queued sends. refresh() merges the
 * newest page above older pages already loaded, loadOlder() appends below, and send() prepends a
 * pending row. All other screen state lives in one ClassChatRoomUiState, replaced through copy(),
 * and every coroutine runs in viewModelScope.
 */
package com.ralvavik.school.features.classchat.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.chat.SavedMessagesRepository
import com.ralvavik.school.core.chat.ScheduledMessagesRepository
import com.ralvavik.school.core.chat.TranslationRepository
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.core.reactions.ReactionsRepository
import com.ralvavik.school.core.realtime.RealtimeEvent
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.core.unread.ChatUnreadTotals
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatcommon.presentation.ScheduledItem
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import com.ralvavik.school.features.classchat.domain.model.MessageStatus
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * One class chat room: a class group's chat for one subject, or the general (class mentor) chat
 * when [ClassChatRoomUiState.subjectId] is null. Messages come from the server newest first.
 */
@HiltViewModel
class ClassChatRoomViewModel @Inject constructor(
    internal val repo: ClassChatRepository,
    private val session: SessionManager,
    private val realtime: RealtimeManager,
    private val realtimeEvents: RealtimeEvents,
    internal val reactionsRepo: ReactionsRepository,
    private val muteRepo: MuteRepository,
    private val drafts: ChatDrafts,
    private val dmRepo: DirectMessageRepository,
    private val groupRepo: ChatGroupRepository,
    internal val settingsRepo: ChatSettingsRepository,
    private val scheduledRepo: ScheduledMessagesRepository,
    private val translationRepo: TranslationRepository,
    internal val savedRepo: SavedMessagesRepository,
    @ApplicationContext private val appContext: Context,
    internal val unreadTotals: ChatUnreadTotals,
) : ViewModel() {

    /**
     * Every update reads the current value, copies it and writes it back. viewModelScope runs on
     * the main dispatcher, so these writes happen one at a time, but a write made after a
     * suspension sees any changes made meanwhile.
     */
    internal val _state = MutableStateFlow(ClassChatRoomUiState())
    internal val state: StateFlow<ClassChatRoomUiState> = _state.asStateFlow()

    /**
     * Holds pending rows (negative ids) first, then server rows in the server's newest-first
     * order. refresh, loadOlder and send all rebuild it as a new list rather than mutating it.
     */
    private val live = MutableStateFlow<List<ClassChatMessage>>(emptyList())

    /** The room's messages, newest first; the inner flow is the open room's list. */
    val messages: StateFlow<StateFlow<List<ClassChatMessage>>> = MutableStateFlow(live.asStateFlow())

    /**
     * True while an older page is loading; loadOlder uses it to refuse overlapping requests.
     */
    private val _olderLoading = MutableStateFlow(false)
    val olderLoading: StateFlow<Boolean> = _olderLoading.asStateFlow()

    /**
     * Reactions keyed by message id.
     */
    internal val _reactions = MutableStateFlow<Map<Int, List<UiReaction>>>(emptyMap())
    val reactions: StateFlow<Map<Int, List<UiReaction>>> = _reactions.asStateFlow()

    internal val _pins = MutableStateFlow<List<ClassChatMessage>>(emptyList())
    val pins: StateFlow<List<ClassChatMessage>> = _pins.asStateFlow()
    internal val _pinned = MutableStateFlow<ClassChatMessage?>(null)

    /** Message ids whose reactions were already fetched once in this room. */
    internal val refreshedReactionIds = mutableSetOf<Int>()

    /**
     * A non-null roomJob marks a room as opened. Cancelling it also cancels the collectors
     * launched inside it.
     */
    private var roomJob: Job? = null
    /**
     * Kept so that refresh() can hand back the request already in flight instead of starting a
     * second one.
     */
    private var refreshJob: Job? = null
    /**
     * Set once an older page comes back empty; open() clears it for the next room.
     */
    private var noOlder = false
    /**
     * One expiry timer per typing user id, so a fresh pulse can cancel that user's previous timer.
     */
    private val typingJobs = mutableMapOf<Int, Job>()

    /**
     * The realtime focus key covers the whole class group, while drafts are keyed per subject. For
     * group 12, the general chat's draft key is "class:12:0" and subject 5's is "class:12:5".
     */
    private val scope: String get() = "class:" + _state.value.classGroupId
    private val draftScope: String get() = "class:${_state.value.classGroupId}:${_state.value.subjectId ?: 0}"

    /** Opens the room once per group/subject: identity, draft, realtime, settings, then the first page. */
    fun open(classGroupId: Int, subjectId: Int?, title: String?, subtitle: String) {
        val s = _state.value
        // Reopening the same group and subject keeps the running room. Any other pair tears it
        // down and starts over.
        if (roomJob != null && s.classGroupId == classGroupId && s.subjectId == subjectId) return
        // Stops the previous room's collectors and any refresh, so events or a late page from that
        // room cannot land in this one.
        roomJob?.cancel()
        refreshJob?.cancel()
        // The list, the end-of-history flag and the reaction cache belong to one room, so they are
        // cleared before the new room loads.
        live.value = emptyList()
        noOlder = false
        refreshedReactionIds.clear()
        roomJob = viewModelScope.launch {
            val me = session.currentUser()
            // Replaces the whole state, which drops the last room's sheets, search and errors. A
            // missing user yields zero ids, an empty name and isTeacher false. isTeacher is true
            // when the type name contains "Teacher" in any case.
            _state.value = ClassChatRoomUiState(
                myUserId = me?.id ?: 0,
                mySchoolId = me?.schoolId ?: 0,
                myUserName = me?.fullName.orEmpty(),
                myUserTypeId = me?.userTypeId ?: 0,
                isTeacher = me?.userTypeName?.contains("Teacher", ignoreCase = true) == true,
                classGroupId = classGroupId,
                subjectId = subjectId,
                title = title.orEmpty(),
                subtitle = subtitle,
            )
            // Runs after the state holds the new group and subject, because draftScope reads them
            // from _state.
            _state.value = _state.value.copy(draft = drafts.get(draftScope))
            realtime.joinClass(classGroupId)
            realtime.focus(scope)
            // Each child launch lives as long as roomJob, so the next open() cancels all of them
            // together.
            launch { realtimeEvents.events.collect(StartWithRealtimeCollector(classGroupId, subjectId, this@ClassChatRoomViewModel)) }
            launch { muteRepo.isMuted(MuteRepository.scopeClass(classGroupId)).collect(MuteCollector(this@ClassChatRoomViewModel)) }
            launch { settingsRepo.observe("class", classGroupId).filterNotNull().collect(ChatSettingsCollector(this@ClassChatRoomViewModel)) }
            launch { savedRepo.saved.collect(SavedMessagesCollector(this@ClassChatRoomViewModel)) }
            launch { ChatSettingsFetcher(this@ClassChatRoomViewModel, classGroupId).fetch() }
            // Pins are forced on open. refresh().join() makes markRead wait until the first page
            // has arrived or failed.
            syncPins(true)
            refresh().join()
            markRead()
        }
    }

    /** Reloads the newest page; the list keeps older pages already loaded. */
    fun refresh(): Job {
        // While a refresh is active, the same Job is returned, so open() can join whichever
        // refresh is actually running.
        refreshJob?.takeIf { it.isActive }?.let { return it }
        return viewModelScope.launch {
            val s = _state.value
            when (val r = repo.fetchMessages(s.classGroupId, s.mySchoolId, s.subjectId)) {
                is ApiResult.Success -> {
                    val fresh = r.data
                    // The smallest id on the fresh page. An empty page gives Int.MAX_VALUE, so
                    // every older server row already loaded is kept.
                    val oldest = fresh.lastOrNull()?.id ?: Int.MAX_VALUE
                    // A queued row that the outbox has sent meanwhile is gone from Room: the server's copy stands for it.
                    val pending = live.value.filter { it.id < 0 && repo.dao.getById(it.id) != null }
                    // Example: live is [-3, 50..20] and fresh is [52..31], so oldest is 31. The
                    // result is [-3 if still in Room, 52..31 from fresh, 30..20 kept]. Old copies
                    // of ids 31 to 50 are replaced, and a loaded row at or above 31 that is
                    // missing from fresh is dropped.
                    live.value = pending + fresh + live.value.filter { it.id in 1 until oldest }
                    _state.value = _state.value.copy(loadingFromNetwork = false, error = null)
                    // Fetches reactions only for the rows that just came back from the server.
                    ReactionsLauncher(this@ClassChatRoomViewModel, viewModelScope)(fresh.map { it.id })
                }
                is ApiResult.Error -> _state.value = _state.value.copy(loadingFromNetwork = false, error = r.message)
                ApiResult.Loading -> Unit
            }
        }.also { refreshJob = it }
    }

    /** Pulls the room again now (a realtime change or a reconnect). */
    fun refreshNow() {
        // Goes through refresh(), so a refresh already in flight is reused rather than doubled.
        refresh()
    }

    /** Loads the page before the oldest loaded message. */
    fun loadOlder() {
        // Stops once the start of the history has been reached, or while a page is loading.
        if (_olderLoading.value || noOlder) return
        // Pages from the oldest server row and skips pending rows. With no server row loaded yet,
        // nothing is requested.
        val oldest = live.value.lastOrNull { it.id > 0 }?.id ?: return
        _olderLoading.value = true
        viewModelScope.launch {
            val s = _state.value
            val r = repo.fetchMessages(s.classGroupId, s.mySchoolId, s.subjectId, beforeId = oldest)
            if (r is ApiResult.Success) {
                // An empty page ends paging for this room; open() is the only place that resets
                // it.
                if (r.data.isEmpty()) noOlder = true
                // Drops anything at or above the cursor, so an overlapping page cannot duplicate
                // rows.
                live.value = live.value + r.data.filter { it.id < oldest }
            }
            // Cleared on failure too, so a failed page can simply be retried. An error result does
            // not change the list.
            _olderLoading.value = false
        }
    }

    /** Marks the room read on the server and refreshes the class unread total. */
    fun markRead() {
        // Failures are swallowed by runCatching. refreshNowAction gets a snapshot of the state
        // taken when the coroutine runs.
        viewModelScope.launch { runCatching { refreshNowAction(_state.value) } }
    }

    // ── Composer ────────────────────────────────────────────────────────────

    fun updateDraft(text: String) {
        _state.value = _state.value.copy(draft = text)
        drafts.set(draftScope, text)
        // Sends a typing pulse that is true while the draft has non-blank text and false once it
        // is cleared.
        realtime.typingClass(_state.value.classGroupId, text.isNotBlank())
    }

    /** Sends the draft (or saves the edit): a pending row shows at once, then the server's copy. */
    fun send() {
        // Later steps use this snapshot, so the reply target and edit id are taken from before the
        // composer is cleared.
        val s = _state.value
        val text = s.draft.trim()
        // A blank draft sends nothing and leaves the composer as it is.
        if (text.isEmpty()) return
        _state.value = s.copy(draft = "", replyTo = null, editingMessageId = null)
        drafts.clear(draftScope)
        realtime.typingClass(s.classGroupId, false)
        val editing = s.editingMessageId
        viewModelScope.launch {
            if (editing != null) {
                // An edit adds no pending row. On success the room is refreshed to show the
                // server's version, and an error only sets the message.
                val r = repo.updateMessage(editing, s.classGroupId, s.myUserId, text, s.subjectId, s.mySchoolId)
                if (r is ApiResult.Error) _state.value = _state.value.copy(error = r.message) else refresh()
                return@launch
            }
            try {
                // Queues the text locally first. The returned id names both the pending row shown
                // below and the dispatch that follows.
                val pendingId = repo.enqueueLocalText(s.classGroupId, s.myUserId, s.myUserName, text, s.subjectId)
                // The pending row is prepended so it shows at once at the newest end, with the
                // reply fields copied from the snapshot.
                live.value = listOf(
                    ClassChatMessage(
                        id = pendingId, classGroupId = s.classGroupId, senderUserId = s.myUserId,
                        senderName = s.myUserName, senderImageUrl = null, messageText = text, messageType = "text",
                        subjectId = s.subjectId, isPinned = false, isDeleted = false, createdAt = Instant.now(),
                        attachmentCount = 0, status = MessageStatus.PENDING,
                        replyToMessageId = s.replyTo?.id, replyToText = s.replyTo?.text, replyToSender = s.replyTo?.senderName,
                    ),
                ) + live.value
                when (val r = repo.dispatchPendingSend(pendingId, s.classGroupId, s.myUserId, text, s.subjectId, s.mySchoolId)) {
                    is ApiResult.Success -> {
                        // The pending row is removed before refresh so the server's copy does not
                        // appear next to it.
                        live.value = live.value.filter { it.id != pendingId }
                        refresh()
                    }
                    // A network failure leaves the row queued (still pending); the outbox sends it once the server is back.
                    is ApiResult.Error -> if (!r.isNetworkFailure()) {
                        // A rejection that is not a network failure marks the row FAILED in place
                        // and reports the message.
                        live.value = live.value.map { if (it.id == pendingId) it.copy(status = MessageStatus.FAILED) else it }
                        _state.value = _state.value.copy(error = r.message)
                    }
                    ApiResult.Loading -> Unit
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.value = _state.value.copy(error = e.message ?: "Send failed")
            }
        }
    }

    fun startReply(message: UiMessage) {
        // Starting a reply leaves edit mode, and startEdit clears the reply, so the two never
        // combine.
        _state.value = _state.value.copy(replyTo = UiReplyPreview(message.id, message.senderName, message.text), editingMessageId = null)
    }

    fun cancelReply() {
        _state.value = _state.value.copy(replyTo = null)
    }

    fun startEdit(message: UiMessage) {
        // Loads the message text into the composer; a null text gives an empty draft.
        _state.value = _state.value.copy(editingMessageId = message.id, draft = message.text.orEmpty(), replyTo = null)
    }

    fun cancelEdit() {
        // Clears only the on-screen draft; the draft saved under draftScope is left unchanged.
        _state.value = _state.value.copy(editingMessageId = null, draft = "")
    }

    fun cancelRecording() {
        // Resets the three recording fields together.
        _state.value = _state.value.copy(recording = false, recordingSeconds = 0, recordingCancelHinted = false)
    }

    fun clearError() {
        _state.value = _state.value.copy(error = null)
    }

    // ── Realtime ────────────────────────────────────────────────────────────

    /** Shows who is typing; a name drops off when its pulse stops or after 6 s without one. */
    fun onTyping(event: RealtimeEvent.Typing) {
        // Ignores the echo of the current user's own typing.
        if (event.userId == _state.value.myUserId) return
        // Cancels any earlier timer for this user before deciding, so a stop event or a new pulse
        // replaces it.
        typingJobs.remove(event.userId)?.cancel()
        // Removing the name first keeps it from being listed twice. A null name is handled as "".
        val others = _state.value.typingNames - event.userName.orEmpty()
        if (!event.isTyping) {
            _state.value = _state.value.copy(typingNames = others)
            return
        }
        _state.value = _state.value.copy(typingNames = others + event.userName.orEmpty())
        // Example: pulses at 0 s and 4 s restart the timer, so the name drops at 10 s unless a
        // stop event arrives first.
        typingJobs[event.userId] = viewModelScope.launch {
            delay(6_000)
            _state.value = _state.value.copy(typingNames = _state.value.typingNames - event.userName.orEmpty())
        }
    }

    /** Reloads the pinned messages of the room. */
    fun syncPins(force: Boolean) {
        // Without force, pins already loaded are kept. open() passes true to reload them.
        if (!force && _pins.value.isNotEmpty()) return
        viewModelScope.launch {
            val s = _state.value
            val r = repo.getPinned(s.classGroupId, s.subjectId)
            // Only a successful load is handed on; a failed one leaves the current pins.
            if (r is ApiResult.Success) PinnedCollector(this@ClassChatRoomViewModel).emit(r.data)
        }
    }

    fun openPinnedList() {
        _state.value = _state.value.copy(pinnedListOpen = true)
    }

    fun closePinnedList() {
        _state.value = _state.value.copy(pinnedListOpen = false)
    }

    // ── Search (over the loaded messages) ───────────────────────────────────

    fun openSearch() {
        _state.value = _state.value.copy(searchOpen = true)
    }

    fun closeSearch() {
        _state.value = _state.value.copy(searchOpen = false, searchQuery = "", searchHits = emptyList(), searchIndex = 0)
    }

    fun setSearchQuery(query: String) {
        val q = query.trim()
        // Matches against the trimmed query across loaded messages only, skipping deleted ones.
        // Hits are ids in list order, newest first.
        val hits = if (q.isEmpty()) emptyList()
        else live.value.filter { !it.isDeleted && it.messageText.orEmpty().contains(q, ignoreCase = true) }.map { it.id }
        // Stores the raw query as typed and restarts at the first, newest hit.
        _state.value = _state.value.copy(searchQuery = query, searchHits = hits, searchIndex = 0)
    }

    fun searchNext() {
        val s = _state.value
        // Stops at the last hit. With no hits, lastIndex is -1, so nothing changes.
        if (s.searchIndex < s.searchHits.lastIndex) _state.value = s.copy(searchIndex = s.searchIndex + 1)
    }

    fun searchPrev() {
        val s = _state.value
        // Never moves below the first hit.
        if (s.searchIndex > 0) _state.value = s.copy(searchIndex = s.searchIndex - 1)
    }

    // ── Members, profiles, exclusions ───────────────────────────────────────

    fun openMembers() {
        // Opens the sheet in loading state. Members from an earlier load are kept until the new
        // result replaces them.
        _state.value = _state.value.copy(membersOpen = true, membersLoading = true, membersError = null)
        viewModelScope.launch {
            val s = _state.value
            when (val r = repo.getMembers(s.classGroupId, s.subjectId)) {
                is ApiResult.Success -> _state.value = _state.value.copy(members = r.data, membersLoading = false)
                is ApiResult.Error -> _state.value = _state.value.copy(membersError = r.message, membersLoading = false)
                ApiResult.Loading -> Unit
            }
            // Exclusions exist only for subject chats, so the general chat stops after loading
            // members.
            val subject = s.subjectId ?: return@launch
            val ex = repo.getExclusions(s.classGroupId, subject)
            if (ex is ApiResult.Success) _state.value = _state.value.copy(exclusions = ex.data)
        }
    }

    fun closeMembers() {
        // Closing the members sheet also closes any open profile.
        _state.value = _state.value.copy(membersOpen = false, profileFor = null, profile = null)
    }

    fun openProfile(member: ClassChatMember) {
        // Clears the earlier profile so another member's data is not shown while this one loads.
        _state.value = _state.value.copy(profileFor = member, profile = null, profileLoading = true, profileError = null)
        viewModelScope.launch {
            val s = _state.value
            when (val r = repo.getMemberProfile(s.classGroupId, member.userId, s.subjectId)) {
                is ApiResult.Success -> _state.value = _state.value.copy(profile = r.data, profileLoading = false)
                is ApiResult.Error -> _state.value = _state.value.copy(profileError = r.message, profileLoading = false)
                ApiResult.Loading -> Unit
            }
        }
    }

    fun closeProfile() {
        _state.value = _state.value.copy(profileFor = null, profile = null, profileError = null)
    }

    /** Asks to confirm stopping ([exclude]) or restoring class chat for the given students. */
    fun excludeMember(members: List<ClassChatMember>, exclude: Boolean) {
        if (members.isEmpty()) return
        // The confirmation holds matching lists of ids and names plus the direction. An empty
        // selection opens no dialog.
        _state.value = _state.value.copy(exclusionConfirm = ExclusionConfirm(members.map { it.userId }, members.map { it.name }, exclude))
    }

    fun cancelExclusion() {
        _state.value = _state.value.copy(exclusionConfirm = null)
    }

    fun confirmExclusion() {
        val s = _state.value
        val c = s.exclusionConfirm ?: return
        // In the general chat there is no subject to exclude from, so the confirmation is just
        // dismissed.
        val subject = s.subjectId ?: return cancelExclusion()
        _state.value = s.copy(exclusionBusy = true)
        viewModelScope.launch {
            when (val r = repo.setExclusions(s.classGroupId, subject, c.userIds, c.exclude)) {
                is ApiResult.Success -> {
                    _state.value = _state.value.copy(
                        exclusionConfirm = null, exclusionBusy = false,
                        notice = System.currentTimeMillis() to (if (c.exclude) "excl_stopped:" else "excl_restored:") + c.userIds.size,
                    )
                    // Reloads exclusions from the server after the change instead of patching them
                    // locally.
                    val ex = repo.getExclusions(s.classGroupId, subject)
                    if (ex is ApiResult.Success) _state.value = _state.value.copy(exclusions = ex.data)
                }
                is ApiResult.Error -> _state.value = _state.value.copy(exclusionBusy = false, exclusionConfirm = null, error = r.message)
                ApiResult.Loading -> Unit
            }
        }
    }

    // ── Settings, mute ──────────────────────────────────────────────────────

    fun openChatSettings() {
        _state.value = _state.value.copy(chatSettingsOpen = true)
    }

    fun closeChatSettings() {
        _state.value = _state.value.copy(chatSettingsOpen = false)
    }

    fun saveChatSettings(restrictForwarding: Boolean, welcomeMessage: String) {
        _state.value = _state.value.copy(chatSettingsSaving = true)
        viewModelScope.launch {
            // A blank welcome message is sent as null.
            val r = settingsRepo.set("class", _state.value.classGroupId, restrictForwarding, welcomeMessage.ifBlank { null })
            // Only a success closes the sheet, along with a "settings_saved" notice. An error
            // keeps the sheet open.
            _state.value = if (r is ApiResult.Error) {
                _state.value.copy(chatSettingsSaving = false, error = r.message)
            } else {
                _state.value.copy(chatSettingsSaving = false, chatSettingsOpen = false, notice = System.currentTimeMillis() to "settings_saved")
            }
        }
    }

    /** Opens the schedule sheet for the draft; false when there is nothing typed yet. */
    fun openSchedule(): Boolean {
        // A blank draft does not open the sheet, and the caller gets false.
        if (_state.value.draft.isBlank()) return false
        _state.value = _state.value.copy(scheduleOpen = true)
        return true
    }

    fun closeSchedule() {
        _state.value = _state.value.copy(scheduleOpen = false)
    }

    fun schedule(sendAtMs: Long, repeat: String) {
        val s = _state.value
        _state.value = s.copy(scheduleOpen = false)
        viewModelScope.launch {
            // Schedules the draft from the snapshot taken when schedule() was called. On success
            // the on-screen draft is set to "" and the stored draft is cleared.
            when (val r = scheduledRepo.create("class", s.classGroupId, s.subjectId, s.draft, sendAtMs, repeat)) {
                is ApiResult.Success -> {
                    _state.value = _state.value.copy(draft = "", notice = System.currentTimeMillis() to "scheduled:$sendAtMs")
                    drafts.clear(draftScope)
                }
                is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
                ApiResult.Loading -> Unit
            }
        }
    }

    fun openScheduledList() {
        _state.value = _state.value.copy(scheduledListOpen = true, scheduledLoading = true)
        viewModelScope.launch {
            val r = scheduledRepo.list("class", _state.value.classGroupId)
            // A success replaces the items. Otherwise the old items and old error stay, unless an
            // Error result brings a new message.
            _state.value = _state.value.copy(
                scheduledLoading = false,
                scheduledItems = if (r is ApiResult.Success) r.data else _state.value.scheduledItems,
                error = (r as? ApiResult.Error)?.message ?: _state.value.error,
            )
        }
    }

    fun closeScheduledList() {
        _state.value = _state.value.copy(scheduledListOpen = false)
    }

    fun cancelScheduled(item: ScheduledItem) {
        viewModelScope.launch {
            val r = scheduledRepo.cancel(item.id)
            _state.value = if (r is ApiResult.Success) {
                // The cancelled item is removed locally by equality instead of reloading the list.
                _state.value.copy(scheduledItems = _state.value.scheduledItems - item, notice = System.currentTimeMillis() to "schedule_cancelled")
            } else {
                // Any result other than Success writes the error message, which is null for a
                // Loading result.
                _state.value.copy(error = (r as? ApiResult.Error)?.message)
            }
        }
    }

    fun mute(untilMs: Long?) {
        // The new mute state reaches the screen through the mute collector started in open().
        viewModelScope.launch { muteRepo.setMute(MuteRepository.scopeClass(_state.value.classGroupId), untilMs) }
    }

    fun unmute() {
        viewModelScope.launch { muteRepo.unmute(MuteRepository.scopeClass(_state.value.classGroupId)) }
    }

    override fun onCleared() {
        val s = _state.value
        // A classGroupId above 0 is taken to mean a room was opened. Typing is stopped before
        // leaving the class channel and dropping focus.
        if (s.classGroupId > 0) {
            realtime.typingClass(s.classGroupId, false)
            realtime.leaveClass(s.classGroupId)
            realtime.blur()
        }
    }
}
