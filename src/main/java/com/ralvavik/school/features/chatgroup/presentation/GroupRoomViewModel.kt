/*
 * Runs one group chat room screen. `start` binds the view model to a group and a user, then
 * `startWith` seeds `GroupRoomUiState` and wires several sources: a windowed message flow from the
 * repository, collectors for pins, settings, mute and realtime events, a 30 s poller, and a FIFO
 * dispatcher for text sends. UI actions such as sending, editing, replying, forwarding, pinning,
 * managing members, scheduling, recording and translating take a snapshot of `_state`, call a
 * repository and write the result, an error or a notice back into `_state`. Messages sit behind a
 * `StateFlow` of `StateFlow`s, so each start can swap in a new list flow under its own job, while
 * reactions and `ensureVisible` flatten it. Most actions return early while `myUserId` or
 * `chatGroupId` is still 0, and `onCleared` saves the draft and tears down realtime, the poller,
 * the jobs and the send queue.
 */
package com.ralvavik.school.features.chatgroup.presentation

import android.app.Application
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.chat.SavedMessagesRepository
import com.ralvavik.school.core.chat.ScheduledMessagesRepository
import com.ralvavik.school.core.chat.TranslationRepository
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.notifications.PendingShare
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.core.reactions.ReactionsRepository
import com.ralvavik.school.core.realtime.RealtimeEvent
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.core.unread.ChatUnreadTotals
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import com.ralvavik.school.features.chatcommon.presentation.ReadByRow
import com.ralvavik.school.features.chatcommon.presentation.ScheduledItem
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatcommon.presentation.mediaTypeLabel
import com.ralvavik.school.features.chatcommon.presentation.uiAttachmentType
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.chatgroup.domain.model.GroupMember
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.classchat.domain.model.ClassChatAttachment
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull


/**
 * Many per-room fields below are reset or rebound in startWith, so calling start with another
 * group id points this same instance at the new room.
 */
class GroupRoomViewModel @Inject constructor(
    internal val repo: ChatGroupRepository,
    private val classRepo: ClassChatRepository,
    private val dmRepo: DirectMessageRepository,
    private val userRepo: FriendshipRepository,
    private val reactionsRepo: ReactionsRepository,
    private val muteRepo: MuteRepository,
    private val chatSettingsRepo: ChatSettingsRepository,
    private val scheduledRepo: ScheduledMessagesRepository,
    private val translationRepo: TranslationRepository,
    private val savedRepo: SavedMessagesRepository,
    private val drafts: ChatDrafts,
    private val session: SessionManager,
    private val realtime: RealtimeManager,
    private val realtimeEvents: RealtimeEvents,
    @ApplicationContext private val appContext: Context,
    internal val unreadTotals: ChatUnreadTotals
) : ViewModel() {

    /**
     * REACTION_CONTEXT and SETTINGS_CONTEXT both equal "group", the same literal that several
     * calls in this class pass directly to the settings, scheduled, saved and translation
     * repositories.
     */
    private companion object {
        /**
         * Number of newest messages observed when a room opens; startWith sets visibleLimit back
         * to it on every start.
         */
        const val INITIAL_WINDOW = 80
        const val REACTION_CONTEXT = "group"
        const val SETTINGS_CONTEXT = "group"
        const val WINDOW_STEP = 80
    }

    /**
     * Set once by startSendDispatcher and never cleared there, so the dispatcher loop is launched
     * at most once per view model; onCleared cancels it.
     */
    private var dispatcherJob: Job? = null
    private var draftJob: Job? = null
    /**
     * Ids chosen through openForwardMany. While null, forwardToMany forwards only
     * forwardMessageId. closeForward and every forwardToMany call reset it.
     */
    private var forwardIds: List<Int>? = null
    /**
     * Time of the last typing=true signal. updateDraft sends typing=true again once more than
     * TYPING_STOP_DELAY_MS has passed since it.
     */
    private var lastTypingMs: Long = 0L
    /**
     * Lets only one loadOlder run at a time; its finally block clears it.
     */
    private var loadingOlder: Boolean = false
    private var memberSearchJob: Job? = null
    private var messagesJob: Job? = null
    private var muteJob: Job? = null
    /**
     * Set when the server returns no older messages. loadOlder then stops calling loadOlderPage
     * until startWith clears it.
     */
    private var olderExhausted: Boolean = false
    private var pinnedJob: Job? = null
    private var pollJob: Job? = null
    private var reactionsJob: Job? = null
    private var recordingTickJob: Job? = null
    private var searchJob: Job? = null
    private var settingsJob: Job? = null
    /**
     * True between a typing=true signal and its typing=false, so blank drafts and stopTyping each
     * send false only once.
     */
    private var typingSent: Boolean = false
    /**
     * Unread count handed over by the group list when the room opens. computeFirstUnread uses it
     * to locate the first unread message.
     */
    private var unreadAtOpen: Int = 0
    /**
     * Becomes true once the first-unread marker is settled; after that computeFirstUnread returns
     * at once on every later refresh.
     */
    private var unreadComputed: Boolean = false

    // refreshes the room every 30 s while it is visible
    private val poller = VisiblePoller(viewModelScope, 30_000L) { refreshNow() }

    /**
     * Single source of UI state. Writers copy from the current value, so fields an action does not
     * touch keep their values.
     */
    private val _state = MutableStateFlow(GroupRoomUiState())
    internal val state: StateFlow<GroupRoomUiState> = _state.asStateFlow()

    /**
     * The outer flow holds the current room's message flow. It starts with an empty placeholder so
     * collectors have a value before start; startWith replaces it with a flow tied to that room's
     * own SupervisorJob.
     */
    private val _messages = MutableStateFlow<StateFlow<List<GroupMessage>>>(
        flowOf(emptyList<GroupMessage>()).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    )
    /**
     * The current list is read as messages.value.value, as findMessage, loadOlder and
     * ensureVisible do, so only the loaded window is visible to them.
     */
    val messages: StateFlow<StateFlow<List<GroupMessage>>> = _messages

    // recompute only when the loaded message ids change
    @OptIn(ExperimentalCoroutinesApi::class)
    val reactions: StateFlow<Map<Int, List<UiReaction>>> = _messages
        .flatMapLatest { it }
        .map { msgs -> msgs.map { it.id } }
        .distinctUntilChanged()
        .flatMapLatest { ids -> reactionsRepo.observe(REACTION_CONTEXT, ids) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * Pinned messages of the open group, mirrored by pinnedJob from repo.observeAllPinned.
     * advancePin cycles through them and pinned exposes the first.
     */
    private val _pins = MutableStateFlow<List<GroupMessage>>(emptyList())
    val pins: StateFlow<List<GroupMessage>> = _pins.asStateFlow()
    // first pin, or null when nothing is pinned
    val pinned: StateFlow<GroupMessage?> = _pins.map { it.firstOrNull() }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * Saved-message keys owned by the saved repository; startWith loads them once if the
     * repository has not loaded yet.
     */
    val saved: StateFlow<Set<String>> = savedRepo.saved

    /**
     * Unbounded queue of text sends, drained in order by startSendDispatcher. With UNLIMITED
     * capacity trySend fails only after onCleared closes the channel.
     */
    private val sendQueue = Channel<GroupSendJob>(Channel.UNLIMITED)

    /**
     * One recorder per view model, driven by startRecording, finishRecording,
     * finishRecordingForPreview, cancelRecording and onCleared.
     */
    private val audioRecorder = AudioRecorder(appContext)

    // the draft stashed away while editing a message
    private var draftBeforeEdit: String = ""

    /**
     * How many newest messages repo.observeMessages is asked for. The flatMapLatest in startWith
     * runs a new query whenever this value changes, so raising it makes the list longer.
     */
    private val visibleLimit = MutableStateFlow(INITIAL_WINDOW)
    /**
     * Ids whose reactions were refreshed successfully. startReactionsSync leaves them out, so each
     * id is fetched at most once per room open.
     */
    private val refreshedReactionIds = HashSet<Int>()
    /**
     * Maps a class forward target's list position to (classGroupId, subjectId or null, schoolId).
     * Each openForward rebuilds it, and forwardOnce looks class targets up here.
     */
    private val classForwardTargets = HashMap<Int, Triple<Int, Int?, Int>>()

    // this room's scope key for the shared composer draft store
    private val draftScope: String get() = "group:${_state.value.chatGroupId}"

    // mute scope key for this group chat
    internal val muteScope: String get() = MuteRepository.scopeGroup(_state.value.chatGroupId)

    /**
     * Returns early when this group is already running for a known user, so repeated calls do not
     * reset the room. It uses the cached session user at once when one exists; otherwise it
     * suspends to fetch the user.
     */
    fun start(chatGroupId: Int, groupName: String) {
        if (_state.value.chatGroupId == chatGroupId && _state.value.myUserId != 0) return
        val cached = session.currentUserOrNull()
        if (cached != null) { startWith(cached, chatGroupId, groupName); return }
        viewModelScope.launch {
            val u = session.currentUser()
            // With no user the room only shows "Not logged in". No flows, jobs or realtime joins
            // are started.
            if (u == null) {
                _state.value = _state.value.copy(loadingFromNetwork = false, error = "Not logged in")
                return@launch
            }
            startWith(u, chatGroupId, groupName)
        }
    }

    /**
     * Resets per-room state and rebinds every collector to chatGroupId. _state is replaced first
     * so helpers called later (draftScope, consumePendingShare, refreshNow, reloadMembers) read
     * the new ids. Earlier jobs are cancelled before new ones start, so an old group's flows
     * cannot write into this room. isSuperAdmin is set when userTypeId is 1.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun startWith(u: User, chatGroupId: Int, groupName: String) {
        // The group list hands over unread count, description and avatar only
        // for the group being opened; the holder is cleared either way.
        val sameGroup = SelectedGroupHolder.chatGroupId == chatGroupId
        unreadAtOpen = if (sameGroup) SelectedGroupHolder.unreadCount else 0
        // Cleared so the first-unread lookup runs again for this open, using the unreadAtOpen
        // taken above.
        unreadComputed = false
        val description = if (sameGroup) SelectedGroupHolder.description else null
        val avatarUrl = if (sameGroup) SelectedGroupHolder.avatarUrl else null
        SelectedGroupHolder.unreadCount = 0
        SelectedGroupHolder.description = null
        SelectedGroupHolder.avatarUrl = null
        // The reaction refresh cache and the paging flags belong to one room, so they start over
        // empty.
        refreshedReactionIds.clear()
        loadingOlder = false
        olderExhausted = false
        visibleLimit.value = INITIAL_WINDOW
        // A fresh state object drops any dialog, search, edit, reply or error left from a
        // previously shown room.
        _state.value = GroupRoomUiState(
            loadingFromNetwork = true,
            myUserId = u.id,
            mySchoolId = u.schoolId,
            myUserName = u.fullName,
            chatGroupId = chatGroupId,
            groupName = groupName,
            groupDescription = description,
            groupAvatarUrl = avatarUrl,
            isSuperAdmin = u.userTypeId == 1,
            myUserTypeId = u.userTypeId,
        )
        messagesJob?.cancel()
        // A child of the view model's job, so cancelling msgJob stops only the previous room's
        // message flow; the rest of viewModelScope keeps running.
        val msgJob = SupervisorJob(viewModelScope.coroutineContext[Job])
        messagesJob = msgJob
        // flatMapLatest subscribes to observeMessages again each time visibleLimit changes, for
        // example from 80 to 160 in loadOlder, and drops the previous query.
        _messages.value = visibleLimit
            .flatMapLatest { limit -> repo.observeMessages(chatGroupId, limit) }
            .stateIn(viewModelScope + msgJob, SharingStarted.Eagerly, emptyList())
        // Restores this room's stored composer draft, using the same key that draftScope builds.
        _state.update { it.copy(draft = drafts.get("group:$chatGroupId")) }
        // Runs after _state holds the new ids, because consumePendingShare returns early while
        // they are 0.
        consumePendingShare()

        // First try uses required=false: if the local cache holds no messages from others yet,
        // unreadComputed stays false, so the computeFirstUnread call in refreshNow can try again
        // after the network load.
        viewModelScope.launch { computeFirstUnread(false) }

        // Fill in name, description, avatar and admin flag from the cached group list.
        viewModelScope.launch {
            val groups = repo.getCachedMyGroups(u.id)
            val item = groups?.firstOrNull { it.chatGroupId == chatGroupId } ?: return@launch
            // Cached data fills a blank name but never overrides a non-blank one, and it can only
            // turn iAmAdmin on; reloadMembers recomputes the flag from the member list later.
            _state.update { st ->
                st.copy(
                    groupName = st.groupName.ifBlank { item.name },
                    groupDescription = item.description ?: st.groupDescription,
                    groupAvatarUrl = item.avatarUrl ?: st.groupAvatarUrl,
                    iAmAdmin = st.iAmAdmin || item.isAdmin,
                )
            }
        }

        pinnedJob?.cancel()
        // Collects this group's pinned messages into _pins until the next startWith or onCleared
        // cancels it; syncPinned is launched separately.
        pinnedJob = viewModelScope.launch {
            repo.observeAllPinned(chatGroupId).collect { pinned ->
                _pins.value = pinned
            }
        }
        viewModelScope.launch { repo.syncPinned(chatGroupId) }

        settingsJob?.cancel()
        settingsJob = viewModelScope.launch {
            // The settings flow feeds state.settings. The one-off get on the next line asks the
            // repository for a fresh copy, which reaches the state through this collector if the
            // repository publishes it on that flow.
            chatSettingsRepo.observe("group", chatGroupId).collect { settings ->
                _state.update { it.copy(settings = settings) }
            }
        }
        viewModelScope.launch { chatSettingsRepo.get("group", chatGroupId) }

        viewModelScope.launch {
            // Loads the saved list only when the repository reports it has not loaded one yet.
            if (!savedRepo.loaded) savedRepo.list()
        }

        // Cancelled so a previous group's mute flag cannot overwrite muted.
        muteJob?.cancel()
        muteJob = viewModelScope.launch {
            muteRepo.isMuted(MuteRepository.scopeGroup(chatGroupId)).collect { muted ->
                _state.update { it.copy(muted = muted) }
            }
        }
        viewModelScope.launch {
            // Same one-time load for mute data; the muteJob collector above then reports this
            // group's flag.
            if (!muteRepo.loaded) muteRepo.load()
        }

        // startSendDispatcher does nothing after its first call, while startReactionsSync cancels
        // and restarts its collector so it follows the new _messages flow.
        startSendDispatcher()
        startReactionsSync()
        // The network refresh also clears loadingFromNetwork and retries the first-unread lookup.
        viewModelScope.launch { refreshNow() }
        // Silent, so a failed member load while opening shows no error banner.
        reloadMembers(silent = true)
        poller.start()
        // Joins the group's realtime channel and marks it focused; onCleared calls blur and
        // leaveGroup to undo both.
        realtime.joinGroup(chatGroupId)
        realtime.focus("group:$chatGroupId")

        pollJob?.cancel()
        // Replaced on every start, so only the filter for the current group, with its captured
        // chatGroupId, remains active.
        pollJob = viewModelScope.launch {
            realtimeEvents.events.collect { event ->
                // Only events for the open group trigger a refresh.
                if (event is RealtimeEvent.GroupChanged && event.chatGroupId == chatGroupId) refreshNow()
                // A changed role (mine or another member's) reloads the members and with them my rights.
                if (event is RealtimeEvent.MemberRole && event.chatGroupId == chatGroupId) reloadMembers(silent = true)
            }
        }
    }

    /**
     * Watches the loaded list and asks the server for reactions of ids not yet refreshed, leaving
     * out local pending ids (≤ 0). Ids join refreshedReactionIds only after a Success, so a failed
     * request is retried when the list changes again. For example, ids [101, 102] fail, message
     * 103 arrives, and [101, 102, 103] are requested.
     */
    private fun startReactionsSync() {
        reactionsJob?.cancel()
        reactionsJob = viewModelScope.launch {
            _messages.flatMapLatest { it }
                .map { msgs -> msgs.map { it.id }.filter { it > 0 && it !in refreshedReactionIds } }
                .distinctUntilChanged()
                .collect { ids ->
                    if (ids.isNotEmpty() && reactionsRepo.refresh(REACTION_CONTEXT, ids) is ApiResult.Success) refreshedReactionIds += ids
                }
        }
    }
    /**
     * Extends the history upward: the local cache is shown first, and the server is asked for an
     * older page only when the cache is used up. It returns at once while a load is running or
     * before start.
     */
    fun loadOlder() {
        val s = _state.value
        if (loadingOlder || s.myUserId == 0 || s.chatGroupId == 0) return
        loadingOlder = true
        viewModelScope.launch {
            try {
                val cached = repo.countCached(s.chatGroupId)
                // If the database holds more rows than the list shows, the window grows by 80. For
                // example, limit 80 with 80 shown and 200 cached becomes 160.
                if (cached > messages.value.value.size) { visibleLimit.value += PAGE_SIZE }
                // In that example 200 > 160, so no network call is made. With 80 cached and 80
                // shown the older page is fetched instead. Once exhausted, only the cache is used.
                if (cached > visibleLimit.value || olderExhausted) return@launch
                val res = repo.loadOlderPage(s.chatGroupId, s.myUserId)
                // A successful page reports how many messages were prepended.
                if (res is com.ralvavik.school.network.ApiResult.Success) {
                    val prepended = res.data
                    // Zero new rows marks the history as exhausted. Otherwise the window grows
                    // when the new total exceeds it, for example 80 cached + 50 new = 130 > 80
                    // gives 160.
                    if (prepended == 0) olderExhausted = true
                    else if (cached + prepended > visibleLimit.value) visibleLimit.value += PAGE_SIZE
                }
            } finally {
                // Reset even on cancellation or failure, so a later scroll can load again.
                loadingOlder = false
            }
        }
    }

    /**
     * Rend `messageId` visible dans la liste :
     *  1. si la bulle n'est pas déjà visible, on étend `visibleLimit` juste de quoi
     *     l'atteindre (compte des bulles plus récentes en base) ;
     *  2. on ÉCOUTE ensuite `_messages` jusqu'à ce que la bulle s'y trouve réellement.
     * @return false si l'id n'existe pas (ni affiché, ni dans le cache local) ou
     *         s'il n'apparaît pas dans la liste avant le délai.
     */
    suspend fun ensureVisible(messageId: Int): Boolean {
        // Already in the loaded window: nothing to wait for.
        if (messages.value.value.any { it.id == messageId }) return true
        val s = _state.value
        if (s.chatGroupId == 0) return false
        // Ids missing from the local cache cannot be reached by growing the window, so it gives up
        // at once.
        if (!repo.isCached(s.chatGroupId, messageId)) return false
        val newer = repo.countNewerThan(s.chatGroupId, messageId)
        if (newer + 1 > visibleLimit.value) {
            // Picks a multiple of 80 larger than newer + 41, which leaves at least 41 rows below
            // the target. For example newer 100 gives (141 / 80 + 1) × 80 = 160, and newer 200
            // gives (241 / 80 + 1) × 80 = 320.
            visibleLimit.value = ((newer + 41) / PAGE_SIZE + 1) * PAGE_SIZE
        }
        // Waits on the flattened current message flow, so if the list flow is swapped meanwhile
        // the wait follows the new one; a timeout gives null and so false.
        return withTimeoutOrNull(ENSURE_TIMEOUT_MS) {
            _messages.flatMapLatest { it }.first { list -> list.any { it.id == messageId } }
        } != null
    }

    /**
     * Network version of the cached lookup in startWith. It replaces description and avatar
     * outright, even with null, keeps the old name only when the server's is blank, and copies the
     * name into SelectedGroupHolder. Results other than Success are ignored.
     */
    private fun syncGroupInfo() = viewModelScope.launch {
        val s = _state.value
        if (s.myUserId == 0 || s.chatGroupId == 0) return@launch

        when (val res = repo.getMyGroups(s.myUserId)) {
            is com.ralvavik.school.network.ApiResult.Success -> {
                val g = res.data?.firstOrNull { it.chatGroupId == s.chatGroupId }
                if (g != null) {
                    _state.update {
                        it.copy(
                            groupName = g.name.ifBlank { it.groupName },
                            groupDescription = g.description, groupAvatarUrl = g.avatarUrl
                        )
                    }
                    SelectedGroupHolder.name = g.name
                }
            }
            else -> Unit
        }
    }

    /**
     * Does nothing before start sets a group id. updateDraft and stopTyping decide when to call it
     * and track typingSent.
     */
    fun notifyTyping(isTyping: Boolean) {
        val gid = _state.value.chatGroupId
        if (gid != 0) realtime.typingGroup(gid, isTyping)
    }

    /** Prend le partage « à envoyer dans ce groupe » (avec son texte) en attente. */
    fun consumePendingShare() {
        val s = _state.value
        if (s.myUserId == 0 || s.chatGroupId == 0) return
        // Looks up the share stored under this room's "group:<id>" key; with no pending share it
        // returns.
        val pending = PendingShare.consume("group:${s.chatGroupId}") ?: return
        // Shared text goes through updateDraft, so it also signals typing and is stored as the
        // draft after the debounce.
        pending.text?.takeIf { it.isNotBlank() }?.let { updateDraft(it) }
        // Every uri in one share is sent as the same kind, derived from the share's single mime
        // type, and each becomes its own attachment message.
        val kind = GroupAttachmentKind.valueOf(PendingShare.kindName(pending.mimeType))
        pending.uris.forEach { sendAttachment(it, kind) }
    }

    /**
     * Updates the composer text and throttles typing signals. A blank draft sends typing=false
     * once. A non-blank draft sends typing=true on the first keystroke and again once more than
     * 2.5 s have passed, so keystrokes at 0 s and 1 s send one signal and a keystroke at 3 s sends
     * another. The draft is stored after 300 ms without typing.
     */
    fun updateDraft(s: String) {
        _state.value = _state.value.copy(draft = s)
        val now = System.currentTimeMillis()
        if (s.isBlank()) { if (typingSent) { typingSent = false; notifyTyping(false) } }
        else if (!typingSent || now - lastTypingMs > TYPING_STOP_DELAY_MS) {
            typingSent = true; lastTypingMs = now; notifyTyping(true)
        }
        draftJob?.cancel()
        // While editing, the composer holds the edited message's text, so it is not written over
        // the stored draft; the cancel above also drops any save still pending from before.
        if (_state.value.editingMessageId != null) return
        draftJob = viewModelScope.launch {
            kotlinx.coroutines.delay(DRAFT_SAVE_DEBOUNCE_MS)
            drafts.set(draftScope, s)
        }
    }

    /**
     * Used after sends, schedules and recordings, so the indicator ends with exactly one
     * typing=false.
     */
    private fun stopTyping() {
        if (typingSent) {
            typingSent = false
            notifyTyping(false)
        }
    }

    /** Clear the success/notice banner once it has been shown. */
    fun consumeNotice() { _state.update { it.copy(notice = null) } }

    /** Clear the error banner. */
    fun consumeError() { _state.update { it.copy(error = null) } }

    /**
     * Searches only the loaded window, so replyTo, startEdit, togglePin, forwardOnce and translate
     * ignore messages outside visibleLimit.
     */
    private fun findMessage(messageId: Int): GroupMessage? = messages.value.value.firstOrNull { it.id == messageId }

    /**
     * Shows the sheet with a spinner and reloads without silent, so a failure shows a banner.
     */
    fun openMembers() { _state.value = _state.value.copy(membersOpen = true, membersLoading = true); reloadMembers() }
    /**
     * Also resets the add-member search, so reopening starts empty.
     */
    fun closeMembers() {
        _state.value = _state.value.copy(
            membersOpen = false,
            addOpen = false,
            addQuery = "",
            addResults = emptyList(),
        )
    }

    /** @param silent when true, a failed load does not show the error banner. */
    private fun reloadMembers(silent: Boolean = false) {
        viewModelScope.launch {
            when (val r = repo.getGroupMembers(_state.value.chatGroupId)) {
                is ApiResult.Success -> {
                    // iAmAdmin and iAmPoster are recomputed from the list on each success, so a
                    // demotion turns them off, unlike the cached lookup in startWith.
                    val me = _state.value.myUserId
                    _state.value = _state.value.copy(
                        membersLoading = false,
                        members = r.data,
                        iAmAdmin = r.data.any { it.userId == me && it.isAdmin },
                        iAmPoster = r.data.any { it.userId == me && it.isPoster },
                    )
                }
                is ApiResult.Error -> _state.value =
                    if (silent) _state.value.copy(membersLoading = false)
                    else _state.value.copy(error = r.message, membersLoading = false)
                else -> _state.value = _state.value.copy(membersLoading = false)
            }
        }
    }

    /** @param targetUserId the user ID of the member to remove. */
    fun removeMember(targetUserId: Int) = viewModelScope.launch {
        // Any non-Error result leads to a full member reload rather than a local removal.
        when (val r = repo.removeMember(_state.value.chatGroupId, _state.value.myUserId, targetUserId)) {
            is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
            else -> reloadMembers()
        }
    }

    /**
     * A successful leave hides the members sheet and sets leftGroup instead of reloading members.
     */
    fun leaveGroup() = viewModelScope.launch {
        // Leaving removes the current user, who is both the actor and the target.
        when (val r = repo.removeMember(_state.value.chatGroupId, _state.value.myUserId, _state.value.myUserId)) {
            is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
            else -> _state.value = _state.value.copy(membersOpen = false, leftGroup = true)
        }
    }

    /**
     * Same pattern as removeMember; the reload refreshes roles and my own admin and poster flags.
     */
    fun promoteMember(targetUserId: Int) = viewModelScope.launch {
        when (val r = repo.promoteMember(_state.value.chatGroupId, _state.value.myUserId, targetUserId)) {
            is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
            else -> reloadMembers()
        }
    }

    /**
     * Unlike the other member actions, this one passes no acting user id to the repository.
     */
    fun transferOwnership(targetUserId: Int) = viewModelScope.launch {
        when (val r = repo.transferOwnership(_state.value.chatGroupId, targetUserId)) {
            is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
            else -> reloadMembers()
        }
    }

    /**
     * Reads the public state flow, which carries the same value as _state.
     */
    fun demoteMember(targetUserId: Int) = viewModelScope.launch {
        when (val r = repo.demoteMember(state.value.chatGroupId, state.value.myUserId, targetUserId)) {
            is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
            else               -> reloadMembers()
        }
    }

    /**
     * On success r.data is the member's new role string. "poster" and "member", compared
     * case-insensitively, map to notices; any other role keeps the current notice.
     */
    fun setCanPost(targetUserId: Int, canPost: Boolean) = viewModelScope.launch {
        when (val r = repo.setCanPost(state.value.chatGroupId, targetUserId, canPost)) {
            is ApiResult.Success -> {
                // Optimistically update the one member's role locally, then re-sync.
                _state.update { s ->
                    s.copy(
                        members = s.members.map { m ->
                            if (m.userId == targetUserId) m.copy(role = r.data) else m
                        },
                        notice = if (r.data.equals("poster", true)) GroupRoomNotice.CAN_POST_ALLOWED
                        else if (r.data.equals("member", true)) GroupRoomNotice.CAN_POST_REVOKED
                        else s.notice
                    )
                }
                // A silent reload confirms the local role change and recomputes iAmPoster when the
                // target is me.
                reloadMembers(silent = true)
            }
            is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            else -> Unit
        }
    }

    fun openAdd()  { _state.value = _state.value.copy(addOpen = true) }
    /**
     * Clearing the query and results means a later openAdd shows no stale hits.
     */
    fun closeAdd() { _state.value = _state.value.copy(addOpen = false, addQuery = "", addResults = emptyList()) }

    /**
     * Each keystroke cancels the previous search job, so only a query that stays current for 280
     * ms reaches searchUsers. A blank query clears results at once without a call.
     */
    fun setAddQuery(q: String) {
        _state.value = _state.value.copy(addQuery = q)
        memberSearchJob?.cancel()
        if (q.isBlank()) {
            _state.value = _state.value.copy(addResults = emptyList(), addSearching = false)
            return
        }
        memberSearchJob = viewModelScope.launch {
            // Debounce typing before searching.
            delay(280)
            _state.value = _state.value.copy(addSearching = true)
            // User and school ids are read after the delay; the query is the captured q, trimmed.
            val s = state.value
            when (val r = userRepo.searchUsers(s.myUserId, s.mySchoolId, q.trim())) {
                is ApiResult.Success -> _state.value = _state.value.copy(addResults = r.data, addSearching = false)
                is ApiResult.Error   -> _state.value = _state.value.copy(addSearching = false, error = r.message)
                else -> _state.value = _state.value.copy(addSearching = false)
            }
        }
    }

    /**
     * Suspending variant that returns a result per user: true unless the repository returns Error,
     * so non-Error results that are not Success also count. It neither reloads members nor touches
     * state.
     */
    suspend fun addOne(targetUserId: Int): Boolean {
        val s = state.value
        return repo.addMemberToGroup(s.chatGroupId, s.myUserId, targetUserId) !is ApiResult.Error
    }

    /**
     * The outer coroutine only launches reloadMembers' own coroutine, so the returned Job can
     * finish before the reload does.
     */
    fun refreshMembers() = viewModelScope.launch { reloadMembers() }

    /**
     * On success the user is removed from the search results and the members are reloaded; on
     * error the results stay so the user can try again.
     */
    fun addUser(targetUserId: Int): Job =
        viewModelScope.launch {
            val ctx = _state.value
            val res = repo.addMemberToGroup(ctx.chatGroupId, ctx.myUserId, targetUserId)
            if (res is ApiResult.Error) {
                _state.value = _state.value.copy(error = res.message)
            } else {
                _state.value = _state.value.copy(
                    addResults = _state.value.addResults.filterNot { it.userId == targetUserId },
                )
                reloadMembers()
            }
        }

    fun openDeleteConfirm() {
        _state.update { it.copy(deleteConfirmOpen = true) }
    }

    fun closeDeleteConfirm() {
        _state.update { it.copy(deleteConfirmOpen = false) }
    }

    /**
     * Both outcomes close the confirmation. Success sets leftGroup, the same flag leaveGroup sets.
     */
    fun deleteGroup(): Job =
        viewModelScope.launch {
            val ctx = _state.value
            val res = repo.deleteGroup(ctx.chatGroupId, ctx.myUserId)
            if (res is ApiResult.Error) {
                _state.value = _state.value.copy(
                    error = res.message,
                    deleteConfirmOpen = false,
                )
            } else {
                _state.value = _state.value.copy(
                    leftGroup = true,
                    deleteConfirmOpen = false,
                )
            }
        }

    fun openEditGroup() {
        _state.update { it.copy(editGroupOpen = true) }
    }

    /**
     * Refused while a save is running, so the sheet stays until the save finishes.
     */
    fun closeEditGroup() {
        if (_state.value.editGroupSaving) return
        _state.update { it.copy(editGroupOpen = false) }
    }

    /**
     * Ignores blank names, double submits and calls before start. On success the server's name and
     * description replace the state, even a null description. The avatar is resolved to a full
     * URL, and the old one is kept when the server returns none. The new name is copied into
     * SelectedGroupHolder.
     */
    fun saveGroupInfo(name: String, description: String?, photo: Uri?) {
        val ctx = _state.value
        val trimmed = name.trim()
        if (trimmed.isEmpty() || ctx.editGroupSaving || ctx.chatGroupId == 0) return
        // editGroupSaving also serves as the guard checked above and by closeEditGroup.
        _state.update { it.copy(error = null, editGroupSaving = true) }
        viewModelScope.launch {
            when (val res = repo.editGroupInfo(chatGroupId = ctx.chatGroupId,
            actingUserId = ctx.myUserId,
            trimmedName = trimmed,
            description = description,
            photoUri = photo)) {
                is ApiResult.Success -> {
                    val updated = _state.value.copy(
                        editGroupSaving = false,
                        editGroupOpen = false,
                        groupName = res.data.name,
                        groupDescription = res.data.description,
                        groupAvatarUrl = res.data.avatarUrl?.let(repo::resolveMediaUrl) ?: _state.value.groupAvatarUrl,
                        notice = GroupRoomNotice.GROUP_UPDATED,
                    )
                    _state.value = updated
                    SelectedGroupHolder.name = updated.groupName
                    reloadMembers()
                }

                is ApiResult.Error -> _state.value = _state.value.copy(
                    editGroupSaving = false,
                    error = res.message,
                )

                else -> _state.value = _state.value.copy(editGroupSaving = false)
            }
        }
    }

    fun replyTo(messageId: Int) {
        // Deleted messages and messages outside the loaded window cannot be quoted.
        val preview = findMessage(messageId)?.takeIf { !it.isDeleted }?.toReplyPreview() ?: return
        // Replying and editing never run at once. Starting a reply ends the edit and restores the
        // saved draft, and startEdit clears replyTo.
        if (_state.value.editingMessageId != null) cancelEdit()
        _state.update { it.copy(replyTo = preview) }
    }

    fun cancelReply() {
        _state.update { it.copy(replyTo = null) }
    }

    /**
     * Stashes the draft only when entering edit mode from normal typing, so moving from one edited
     * message to another keeps the original draft. For example, draft "hi", edit A, edit B, cancel
     * restores "hi". The pending debounced save is cancelled so it cannot run later.
     */
    fun startEdit(messageId: Int) {
        val message = findMessage(messageId) ?: return
        if (_state.value.editingMessageId == null) {
            draftBeforeEdit = _state.value.draft
        }
        draftJob?.cancel()
        _state.update {
            it.copy(
                editingMessageId = messageId,
                draft = message.messageText ?: "",
                replyTo = null,
            )
        }
    }

    fun cancelEdit() {
        // Does nothing outside edit mode, so it never swaps in an empty stash.
        if (_state.value.editingMessageId == null) return
        _state.update {
            it.copy(
                editingMessageId = null,
                draft = draftBeforeEdit,
            )
        }
        draftBeforeEdit = ""
    }

    /**
     * Text is null when blank. The attachment type comes from the first attachment, or else from a
     * messageType other than "text", so an "image" message without attachment rows still previews
     * as an image.
     */
    private fun GroupMessage.toReplyPreview(): UiReplyPreview {
        val attachment = attachments.firstOrNull()
        return UiReplyPreview(
            id = id,
            senderName = senderName,
            text = messageText?.takeIf { it.isNotBlank() },
            attachmentType = attachment?.let { uiAttachmentType(it.attachmentType, it.fileName) }
                ?: messageType.takeUnless { it == "text" }?.let(::uiAttachmentType),
        )
    }

    /**
     * Two paths. While editing, the trimmed draft goes out as an edit and the pre-edit draft
     * returns at once, before the server answers. Otherwise the composer and stored draft are
     * cleared, a local pending row is written, and its id is queued for the dispatcher. Empty text
     * or calls before start do nothing.
     */
    fun send() {
        val s = _state.value
        val text = s.draft.trim()
        if (text.isEmpty() || s.myUserId == 0 || s.chatGroupId == 0) return
        val editingId = s.editingMessageId
        if (editingId != null) {
            // Leaving edit mode: bring back the draft that was typed before editing started.
            _state.value = s.copy(editingMessageId = null, draft = draftBeforeEdit, error = null)
            draftBeforeEdit = ""
            stopTyping()
            viewModelScope.launch {
                // A failed edit only shows an error; the composer does not go back into edit mode.
                val res = repo.editMessage(editingId, s.myUserId, text)
                if (res is ApiResult.Error) {
                    _state.update { it.copy(error = res.message) }
                }
            }
            return
        }
        val reply = s.replyTo
        // reply is read before replyTo is cleared, so the pending row still quotes that message.
        _state.value = s.copy(draft = "", error = null, replyTo = null)
        draftJob?.cancel()
        drafts.clear(draftScope)
        stopTyping()
        viewModelScope.launch {
            // The quoted text falls back to a media label when the quoted message has no text, for
            // example a voice note with no caption.
            val pendingId = repo.enqueueLocalText(
                chatGroupId = s.chatGroupId,
                meUserId = s.myUserId,
                meName = s.myUserName,
                text = text,
                replyToId = reply?.id,
                replyToText = reply?.let { it.text ?: it.attachmentType?.let(::mediaTypeLabel) },
                replyToSenderName = reply?.senderName,
            )
            // Only the id and text are queued; startSendDispatcher sends them in order.
            sendQueue.trySend(GroupSendJob.Text(pendingId, text))
        }
    }

    fun retry(pendingId: Int) {
        val s = _state.value
        if (s.myUserId == 0) return
        val msg = findMessage(pendingId) ?: return
        val att = msg.attachments.firstOrNull()
        val isLocal = att != null && !att.filePath.isNullOrBlank() &&
            att.filePath.startsWith("file://")
        viewModelScope.launch {
            repo.requeueFailed(pendingId)
            if (isLocal) _state.update {
                it.copy(mediaProgress = it.mediaProgress + (pendingId to 0f))
            }
            finishSend(
                pendingId,
                repo.sendPending(pendingId, s.myUserId) { p ->
                    _state.update {
                        it.copy(mediaProgress = it.mediaProgress + (pendingId to p))
                    }
                },
            )
        }
    }

    /**
     * Always removes the id's upload progress. An error banner appears only for failures that are
     * not network failures.
     */
    private fun finishSend(pendingId: Int, res: ApiResult<Int>) {
        _state.update {
            it.copy(
                error = if (res is ApiResult.Error && !res.isNetworkFailure()) res.message else it.error,
                mediaProgress = it.mediaProgress - pendingId,
            )
        }
    }

    fun discardFailed(pendingId: Int): Job =
        viewModelScope.launch { repo.discardPending(pendingId) }

    fun cancelUpload(pendingId: Int): Job =
        viewModelScope.launch { repo.cancelUpload(pendingId) }

    fun react(messageId: Int, emoji: String): Job =
        viewModelScope.launch { reactionsRepo.toggle(REACTION_CONTEXT, messageId, emoji) }

    /**
     * Clears an edit or reply aimed at this message first, so the composer does not point at a
     * removed message. Delete for everyone needs a server id (> 0); local pending ids and
     * delete-for-me go to deleteForMe.
     */
    fun delete(messageId: Int, forEveryone: Boolean): Job = viewModelScope.launch {
        if (_state.value.editingMessageId == messageId) cancelEdit()
        if (_state.value.replyTo?.id == messageId) cancelReply()

        if (forEveryone && messageId > 0) {
            val me = _state.value.myUserId
            when (val res = repo.deleteForEveryone(messageId, me)) {
                is ApiResult.Error   -> _state.update { it.copy(error = res.message) }
                is ApiResult.Success -> _state.update { it.copy(notice = GroupRoomNotice.DELETED_EVERYONE) }
                else -> Unit
            }
        } else {
            repo.deleteForMe(messageId)
        }
    }

    /**
     * The requested state is the opposite of the loaded message's isPinned, and the notice follows
     * the requested state.
     */
    fun togglePin(messageId: Int): Job = viewModelScope.launch {
        val message = findMessage(messageId) ?: return@launch
        val nextState = !message.isPinned
        val me = _state.value.myUserId
        when (val r = repo.togglePin(messageId = messageId, currentUserId = me, newPinState = nextState)) {
            is ApiResult.Error   -> _state.update { it.copy(error = r.message) }
            is ApiResult.Success -> _state.update {
                it.copy(notice = if (nextState) GroupRoomNotice.PINNED else GroupRoomNotice.UNPINNED)
            }
            else -> Unit
        }
    }

    /**
     * Needs only the id, so pins outside the loaded window, such as those in the pinned list, can
     * still be removed.
     */
    fun unpin(messageId: Int) = viewModelScope.launch {
        val me = _state.value.myUserId
        when (val r = repo.togglePin(messageId = messageId, currentUserId = me, newPinState = false)) {
            is ApiResult.Error   -> _state.update { it.copy(error = r.message) }
            is ApiResult.Success -> _state.update { it.copy(notice = GroupRoomNotice.UNPINNED) }
            else -> Unit
        }
    }

    /**
     * Opens the read-by sheet and loads who has read the message. The
     * current user is filtered out.
     */
    fun openReadBy(messageId: Int) {
        // Local pending ids (≤ 0) have no server read status, so no sheet opens.
        if (messageId <= 0) return
        _state.update {
            it.copy(readByOpen = true, readByLoading = true, readByRows = emptyList())
        }
        viewModelScope.launch {
            when (val r = repo.getReadStatus(messageId)) {
                is ApiResult.Success -> {
                    val me = _state.value.myUserId
                    // For membership lookup to populate userRole
                    val roleById = _state.value.members.associate { it.userId to it.userRole }
                    _state.update { current ->
                        val rows = r.data
                            .filter { it.userId != me }
                            .map {
                                // A blank resolved avatar becomes null, and the role is null for
                                // readers not in the current members list.
                                ReadByRow(
                                    it.userId,
                                    it.userName,
                                    repo.resolveMediaUrl(it.userImageUrl).ifBlank { null },
                                    it.readAt,
                                    roleById[it.userId],
                                )
                            }
                        current.copy(readByLoading = false, readByRows = rows)
                    }
                }
                is ApiResult.Error -> _state.update { it.copy(readByLoading = false, error = r.message) }
                else -> _state.update { it.copy(readByLoading = false) }
            }
        }
    }

    fun closeReadBy() {
        _state.update { it.copy(readByOpen = false, readByRows = emptyList()) }
    }

    private suspend fun forwardOnce(
        mid: Int,
        target: ForwardTarget
    ): Boolean {
            val st = _state.value
            val msg = findMessage(mid)
            if (msg == null || msg.isDeleted) {
                return false
            }
            val text = msg.messageText?.trim().orEmpty()
            
            val att = msg.attachments.firstOrNull {
                !it.filePath.startsWith("file://", ignoreCase = true)
            }
            
            // For class targets target.id is the list position assigned in openForward, not a
            // class chat id.
            val classTarget = if (target.kind == "class") classForwardTargets[target.id] else null
            val result = when {
                target.kind == "class" && classTarget == null ->
                    ApiResult.Error(message = "Unknown class chat")
                att != null && target.kind == "class" -> {
                    _state.update { it.copy(notice = GroupRoomNotice.MEDIA_FORWARD_UNSUPPORTED) }
                    null
                }
                att != null && target.kind == "group" -> repo.forwardAttachment(
                    chatGroupId = target.id,
                    userId = st.myUserId,
                    userName = st.myUserName,
                    attachmentType = att.attachmentType,
                    filePath = att.filePath,
                    fileName = att.fileName,
                    fileSize = att.fileSize,
                    text = text.takeIf { it.isNotBlank() }
                )
                text.isNotBlank() && target.kind == "class" -> {
                    // Not null here, because the first branch already handled a missing class
                    // target.
                    val cls = classTarget!!
                    val localMessageId = classRepo.enqueueLocalText(
                        classGroupId = cls.first,
                        meUserId = st.myUserId,
                        meName = st.myUserName,
                        text = text,
                        subjectId = cls.second
                    )
                    classRepo.dispatchPendingSend(
                        pendingId = localMessageId,
                        classGroupId = cls.first,
                        meUserId = st.myUserId,
                        text = text,
                        subjectId = cls.second,
                        schoolId = cls.third
                    )
                }
                text.isNotBlank() && target.kind == "group" -> {
                    val localMessageId = repo.enqueueLocalText(
                        chatGroupId = target.id,
                        meUserId = st.myUserId,
                        meName = st.myUserName,
                        text = text
                    )
                    repo.dispatchPendingText(
                        pendingId = localMessageId,
                        chatGroupId = target.id,
                        meUserId = st.myUserId,
                        text = text
                    )
                }
                else -> null
            }
            // Only Error writes the banner, so with several failures the last message is the one
            // shown.
            return when (result) {
                is ApiResult.Success      -> true
                is ApiResult.Error        -> {
                    _state.update { it.copy(error = result.message) }
                    false
                }
                else                      -> false
            }
        }


    /**
     * Users of type 4 or 5 get no forward sheet. Targets are fetched from the server each time,
     * and a failed fetch gives an empty list. Kinds other than "class" and "group" are dropped.
     */
    fun openForward(messageId: Int) {
        val s = _state.value
        if (s.myUserTypeId == 4 || s.myUserTypeId == 5) return
        viewModelScope.launch {
            val dtos = (repo.getForwardTargets() as? ApiResult.Success)?.data ?: emptyList()
            val targets = ArrayList<ForwardTarget>()
            classForwardTargets.clear()
            dtos.forEachIndexed { index, dto ->
                // Class targets are listed under their position; the real class chat ids live in classForwardTargets.
                val listId = index + 1
                when (dto.kind.lowercase(Locale.ROOT)) {
                    "class" -> {
                        val classGroupId = dto.classGroupId ?: return@forEachIndexed
                        // A subjectId ≤ 0 is stored as null, and schoolId falls back to my school.
                        classForwardTargets[listId] = Triple(
                            classGroupId,
                            dto.subjectId?.takeIf { it > 0 },
                            dto.schoolId ?: s.mySchoolId
                        )
                        targets.add(ForwardTarget("class", listId, dto.name ?: "", null, dto.subtitle))
                    }
                    "group" -> {
                        // The current group and entries without a chatGroupId are left out.
                        val groupId = dto.chatGroupId?.takeIf { it != s.chatGroupId } ?: return@forEachIndexed
                        val imageUrl = repo.resolveMediaUrl(dto.imageUrl)
                        targets.add(
                            ForwardTarget("group", groupId, dto.name ?: "", imageUrl.takeIf { it.isNotBlank() })
                        )
                    }
                }
            }
            // Setting forwardMessageId opens the sheet; forwardIds from openForwardMany stays as
            // it was.
            _state.update { it.copy(forwardMessageId = messageId, forwardTargets = targets) }
        }
    }

    fun closeForward() {
        forwardIds = null
        _state.update { it.copy(forwardMessageId = null) }
    }

    /**
     * Drops local ids (≤ 0) and duplicates and sorts ascending, so [7, -2, 3, 7] becomes [3, 7].
     * The first id only opens the sheet, and every id is forwarded.
     */
    fun openForwardMany(ids: List<Int>) {
        val cleanIds = ids.filter { it > 0 }.distinct().sorted()
        if (cleanIds.isEmpty()) return
        forwardIds = cleanIds
        openForward(cleanIds.first())
    }

    internal fun forwardTo(target: ForwardTarget) {
        forwardToMany(listOf(target))
    }

    /**
     * Reads and clears the selection before launching, so the sheet closes even with no targets.
     * Every id goes to every target, one after another, so 2 messages × 3 targets make 6
     * forwardOnce calls. If none succeed, an earlier error or "Nothing to forward" is shown; any
     * success clears the error.
     */
    internal fun forwardToMany(targets: List<ForwardTarget>) {
            val mid = _state.value.forwardMessageId ?: return
            val ids = forwardIds ?: listOf(mid)
            forwardIds = null
            _state.update { it.copy(forwardMessageId = null) }
            if (targets.isEmpty()) return
            viewModelScope.launch {
                _state.update { it.copy(forwardInProgress = true) }
                var successCount = 0
                for (target in targets) {
                    for (id in ids) {
                        if (forwardOnce(id, target)) successCount++
                    }
                }
                _state.update {
                    it.copy(
                        forwardInProgress = false,
                        error = if (successCount == 0) it.error ?: "Nothing to forward" else null
                    )
                }
            }
        }

    fun openSearch() {
        _state.update { it.copy(
            searchOpen      = true,
            searchQuery     = "",
            searchHits      = emptyList(),
            searchIndex     = 0
        ) }
    }

    fun closeSearch() {
        searchJob?.cancel()
        _state.update { it.copy(searchOpen = false, searchQuery = "", searchHits = emptyList(), searchIndex = 0) }
    }

    /**
     * Debounced by 250 ms, and a new query cancels the pending search. Hits are message ids, and
     * the index starts again at 0.
     */
    fun setSearchQuery(q: String) {
        _state.update { it.copy(searchQuery = q) }
        searchJob?.cancel()
        if (q.isBlank()) {
            _state.update { it.copy(searchHits = emptyList(), searchIndex = 0) }
            return
        }
        searchJob = viewModelScope.launch {
            delay(250)
            val hits = repo.search(_state.value.chatGroupId, q).map { it.id }
            _state.update { it.copy(searchHits = hits, searchIndex = 0) }
        }
    }

    fun searchPrev() = stepSearch(+1)
    fun searchNext() = stepSearch(-1)
    /**
     * Wraps in both directions: with 3 hits, index 0 and delta -1 give ((−1 % 3) + 3) % 3 = 2.
     */
    private fun stepSearch(delta: Int) {
        val s = _state.value
        val n = s.searchHits.size
        if (n == 0) return
        // Wraps around in both directions.
        val i = ((s.searchIndex + delta) % n + n) % n
        _state.update { it.copy(searchIndex = i) }
    }

    // ── Mute actions ────────────────────────────────────────────────────────────
    fun mute(durationMs: Long?) = viewModelScope.launch {
        // A null duration passes a null end time; otherwise the end is now plus the duration, so
        // 3_600_000 ends one hour after the call.
        when (val r = muteRepo.setMute(muteScope, durationMs?.let { System.currentTimeMillis() + it })) {
            is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            is ApiResult.Success -> _state.update { it.copy(notice = GroupRoomNotice.MUTED) }
            else -> Unit
        }
    }

    fun unmute() = viewModelScope.launch {
        when (val res = muteRepo.unmute(muteScope)) {
            is ApiResult.Error -> _state.update { it.copy(error = res.message) }
            is ApiResult.Success -> _state.update { it.copy(notice = GroupRoomNotice.UNMUTED) }
            else -> Unit
        }
    }

    // ── Attachments ──────────────────────────────────────────────────────────────
    fun sendAttachment(uri: Uri, kind: GroupAttachmentKind, caption: String? = null) {
        // Uses up the reply target, so in a multi-send only the first attachment quotes it and
        // later ones do not.
        val reply = _state.value.replyTo
        if (reply != null) _state.update { it.copy(replyTo = null) }
        val cap = caption?.trim()?.takeIf { it.isNotBlank() }
        sendAttachmentInternal(uri, kind, cap, reply)
    }

    fun sendAttachments(uris: List<Uri>, kind: GroupAttachmentKind, caption: String?) {
        // Only the first item of a multi-attachment send carries the caption.
        uris.forEachIndexed { idx, uri ->
            sendAttachment(uri, kind, caption.takeIf { idx == 0 })
        }
        // When the caption came from the composer draft, clear the draft.
        val cap = caption?.trim().orEmpty()
        // The composer is cleared only when the trimmed caption equals the trimmed draft; a
        // caption from elsewhere leaves the draft in place.
        if (cap.isNotEmpty() && cap == _state.value.draft.trim()) {
            _state.update { it.copy(draft = "") }
            draftJob?.cancel()
            drafts.clear(draftScope)
        }
    }

    /**
     * Writes a local pending media row and then uploads it outside the text queue. Each upload
     * runs in its own coroutine, so attachments upload alongside each other and alongside queued
     * texts.
     */
    private fun sendAttachmentInternal(
        uri: Uri,
        kind: GroupAttachmentKind,
        caption: String?,
        reply: UiReplyPreview?,
    ) {
        val snapshot = _state.value
        if (snapshot.myUserId == 0 || snapshot.chatGroupId == 0) return
        // Maps each GroupAttachmentKind to the type string stored with the local row.
        val attachmentType = when (kind) {
            GroupAttachmentKind.IMAGE -> "image"
            GroupAttachmentKind.AUDIO -> "audio"
            GroupAttachmentKind.FILE -> "file"
            GroupAttachmentKind.VIDEO -> "video"
        }
        _state.update { it.copy(error = null) }
        viewModelScope.launch {
            // If the local row cannot be created, the error is shown and nothing is uploaded.
            val localId = try {
                repo.enqueueLocalMedia(
                    snapshot.chatGroupId,
                    snapshot.myUserId,
                    snapshot.myUserName,
                    uri,
                    attachmentType,
                    caption,
                    reply?.id,
                    reply?.text ?: reply?.attachmentType?.let { mediaTypeLabel(it) },
                    reply?.senderName,
                )
            } catch (e: Exception) {
                _state.value = _state.value.copy(error = e.toUserMessage())
                return@launch
            }
            // Progress starts at 0 so the bubble shows an upload state before the first callback.
            _state.value = _state.value.copy(mediaProgress = _state.value.mediaProgress + (localId to 0f))
            // Upload runs in its own child job.
            launch {
                finishSend(localId, repo.sendPending(localId, snapshot.myUserId) { p ->
                    _state.update { it.copy(mediaProgress = it.mediaProgress + (localId to p)) }
                })
            }
        }
    }

    /**
     * Ignored while already recording. If audioRecorder.start throws, the error is shown and
     * recording stays false. The ticker copies elapsedSeconds every 500 ms for as long as the
     * recorder reports it is recording.
     */
    fun startRecording() {
        if (_state.value.recording) return
        runCatching { audioRecorder.start() }
            .onSuccess {
                _state.value = _state.value.copy(recording = true, recordingSeconds = 0, error = null)
                // Cancel any earlier ticker so two loops never write recordingSeconds.
                recordingTickJob?.cancel()
                recordingTickJob = viewModelScope.launch {
                    while (audioRecorder.isRecording) {
                        _state.value =
                            _state.value.copy(recordingSeconds = audioRecorder.elapsedSeconds)
                        delay(500)
                    }
                }
            }
            .onFailure { e ->
                _state.value = _state.value.copy(error = e.toUserMessage())
            }
    }

    /** Stop recording and send the clip (reports an error if too short). */
    fun finishRecording() {
        if (!_state.value.recording) return
        // The ticker is cancelled before the recorder stops, so no late tick writes seconds after
        // the reset below.
        recordingTickJob?.cancel()
        val rec = audioRecorder.stop()
        _state.value = _state.value.copy(recording = false, recordingSeconds = 0)
        // A null clip is reported as too short and nothing is sent.
        if (rec == null) {
            _state.value = _state.value.copy(error = "Recording too short")
            return
        }
        // The composer text becomes the voice note's caption, and the draft and its stored copy
        // are cleared.
        val caption = _state.value.draft.trim().ifBlank { null }
        if (caption != null) {
            _state.update { it.copy(draft = "") }
            draftJob?.cancel()
            drafts.clear(draftScope)
            stopTyping()
        }
        sendAttachment(Uri.fromFile(rec), GroupAttachmentKind.AUDIO, caption)
    }

    /**
     * Discards the clip and sends nothing.
     */
    fun cancelRecording() {
        recordingTickJob?.cancel()
        audioRecorder.cancel()
        _state.value = _state.value.copy(recording = false, recordingSeconds = 0)
    }

    /** Stops recording without sending; keeps the clip in the state for the preview screen. */
    fun finishRecordingForPreview(): File? {
        if (!_state.value.recording) return null
        recordingTickJob?.cancel()
        val rec = audioRecorder.stop()
        _state.value = _state.value.copy(recording = false, recordingSeconds = 0)
        if (rec == null) {
            _state.value = _state.value.copy(error = "Recording too short")
            return null
        }
        // Read from the file's metadata; 0 when it cannot be read.
        val durationMs = audioDurationMs(rec)
        _state.update {
            it.copy(
                voicePreview = rec,
                voicePreviewDurationMs = durationMs,
            )
        }
        return rec
    }

    /**
     * Sends the trimmed file, which may be the preview file itself. The original is deleted only
     * when its path differs, so the file being uploaded is not deleted here.
     */
    fun sendVoicePreview(trimmed: File) {
        val want = _state.value.voicePreview
        _state.update { it.copy(voicePreview = null, voicePreviewDurationMs = 0) }
        val caption = _state.value.draft.trim().ifBlank { null }
        if (caption != null) {
            _state.update { it.copy(draft = "") }
            draftJob?.cancel()
            drafts.clear(draftScope)
            stopTyping()
        }
        sendAttachment(Uri.fromFile(trimmed), GroupAttachmentKind.AUDIO, caption)
        if (want != null && want.absolutePath != trimmed.absolutePath) {
            runCatching { want.delete() }
        }
    }

    /**
     * Deletes the preview file; a failed delete is ignored.
     */
    fun discardVoicePreview() {
        val f = _state.value.voicePreview
        _state.update { it.copy(voicePreview = null, voicePreviewDurationMs = 0) }
        if (f != null) runCatching { f.delete() }
    }

    /**
     * Any exception, a missing key or a non-numeric value gives 0, and the retriever is released
     * in every case.
     */
    private fun audioDurationMs(file: File): Int {
        val mmr = MediaMetadataRetriever()
        return try {
            mmr.setDataSource(file.absolutePath)
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
        } catch (_: Exception) {
            0
        } finally {
            runCatching { mmr.release() }
        }
    }

    /** Jump to the next pinned message (cycles) and return it so the room can scroll to it. */
    fun advancePin(): GroupMessage? {
        val pins = _pins.value
        if (pins.isEmpty()) return null
        // Clamped because the pin list can shrink between calls: index 3 with 2 pins uses 1, then
        // stores (1 + 1) % 2 = 0.
        val idx = _state.value.pinIndex.coerceIn(0, pins.lastIndex)
        val target = pins[idx]
        _state.update { it.copy(pinIndex = (idx + 1) % pins.size) }
        return target
    }

    fun openPinnedList() = _state.update { it.copy(pinnedListOpen = true) }
    fun closePinnedList() = _state.update { it.copy(pinnedListOpen = false) }

    /** Open the date/time scheduling sheet (needs draft text and no message being edited). */
    fun openSchedule() {
        val s = _state.value
        if (s.draft.isNotBlank() && s.editingMessageId == null) {
            _state.update { it.copy(scheduleOpen = true) }
        }
    }

    fun closeSchedule() = _state.update { it.copy(scheduleOpen = false) }

    /**
     * The sheet closes in every case. The text is read from the state at call time, and the draft
     * is cleared only after the server accepts, so a failure keeps it for another try.
     */
    fun schedule(sendAtEpochMs: Long, repeat: String) {
        val s = _state.value
        val text = s.draft.trim()
        _state.update { it.copy(scheduleOpen = false) }
        if (text.isEmpty()) return
        if (s.chatGroupId == 0) return
        viewModelScope.launch {
            when (val result = scheduledRepo.create("group", s.chatGroupId, null, text, sendAtEpochMs, repeat)) {
                is ApiResult.Success -> {
                    draftJob?.cancel()
                    drafts.clear(draftScope)
                    stopTyping()
                    _state.update {
                        it.copy(
                            notice = GroupRoomNotice.SCHEDULED,
                            draft = "",
                            replyTo = null,
                            lastScheduledAtMs = sendAtEpochMs,
                        )
                    }
                    // Refresh the scheduled list if its sheet is showing.
                    if (_state.value.scheduledOpen) loadScheduled()
                }
                is ApiResult.Error -> _state.update { it.copy(error = result.message) }
                else -> Unit
            }
        }
    }

    fun openScheduled() {
        _state.update { it.copy(scheduledOpen = true, scheduledLoading = true) }
        loadScheduled()
    }

    fun closeScheduled() {
        _state.update { it.copy(scheduledOpen = false) }
    }

    /**
     * Every result clears scheduledLoading; an error keeps the items already shown.
     */
    private fun loadScheduled(): Job = viewModelScope.launch {
        val chatGroupId = _state.value.chatGroupId
        if (chatGroupId == 0) return@launch
        when (val result = scheduledRepo.list("group", chatGroupId)) {
            is ApiResult.Success -> _state.update { it.copy(scheduledLoading = false, scheduledItems = result.data) }
            is ApiResult.Error -> _state.update { it.copy(error = result.message, scheduledLoading = false) }
            else -> _state.update { it.copy(scheduledLoading = false) }
        }
    }

    /** Removes the item optimistically and restores the previous list if the cancel fails. */
    fun cancelScheduled(item: ScheduledItem): Job = viewModelScope.launch {
        val previous = _state.value.scheduledItems
        // The item disappears at once; `previous` is kept so an error can restore the list.
        _state.update { it.copy(scheduledItems = previous.filter { s -> s.id != item.id }) }
        when (val result = scheduledRepo.cancel(item.id)) {
            is ApiResult.Error -> _state.update { it.copy(error = result.message, scheduledItems = previous) }
            is ApiResult.Success -> _state.update { it.copy(notice = GroupRoomNotice.SCHEDULE_CANCELLED) }
            else -> Unit
        }
    }

    /**
     * Only admins can open settings. The sheet shows state.settings, which settingsJob fills.
     */
    fun openChatSettings() {
        if (!_state.value.iAmAdmin) return
        _state.update { it.copy(settingsOpen = true) }
        viewModelScope.launch {
            chatSettingsRepo.get("group", _state.value.chatGroupId)
        }
    }

    /**
     * Stays open while a save is running.
     */
    fun closeChatSettings() {
        if (!_state.value.settingsSaving) {
            _state.update { it.copy(settingsOpen = false) }
        }
    }

    fun openTagDialog(targetUserId: Int) {
        // Non-admins cannot open the tag dialog.
        if (!_state.value.iAmAdmin) return
        _state.update { it.copy(tagTargetUserId = targetUserId) }
    }

    fun closeTagDialog() = _state.update { it.copy(tagTargetUserId = null) }

    /**
     * A blank tag is sent as null. The local list changes before the call, and a silent reload
     * after either outcome replaces it with server data, so a failure ends with the server's tag
     * shown.
     */
    fun setMemberTag(targetUserId: Int, tag: String): Job = viewModelScope.launch {
        val st = _state.value
        val cleaned = tag.trim().ifEmpty { null }
        _state.update { s ->
            s.copy(
                members = s.members.map { if (it.userId == targetUserId) it.copy(tag = cleaned) else it }
            )
        }
        when (val r = repo.setMemberTag(st.chatGroupId, st.myUserId, targetUserId, cleaned)) {
            is ApiResult.Success -> {
                _state.update { it.copy(notice = GroupRoomNotice.TAG_SAVED) }
                reloadMembers(silent = true)
            }
            is ApiResult.Error -> {
                _state.update { it.copy(error = r.message) }
                reloadMembers(silent = true)
            }
            else -> Unit
        }
    }

    /**
     * saveBusyIds blocks a second toggle of the same message until the first returns. wasSaved is
     * read before toggling, so a message that was saved gives UNSAVED. Every branch removes the id
     * from saveBusyIds.
     */
    fun toggleSave(messageId: Int): Job = viewModelScope.launch {
        val st = _state.value
        if (messageId in st.saveBusyIds) return@launch
        val wasSaved = savedRepo.isSaved("group", messageId)
        _state.update { it.copy(saveBusyIds = it.saveBusyIds + messageId) }
        when (val r = savedRepo.toggle("group", messageId)) {
            is ApiResult.Success -> _state.update {
                it.copy(
                    notice = if (wasSaved) GroupRoomNotice.UNSAVED else GroupRoomNotice.SAVED,
                    saveBusyIds = it.saveBusyIds - messageId
                )
            }
            is ApiResult.Error -> _state.update {
                it.copy(saveBusyIds = it.saveBusyIds - messageId, error = r.message)
            }
            else -> _state.update { it.copy(saveBusyIds = it.saveBusyIds - messageId) }
        }
    }

    /**
     * A blank welcome text is sent as null, and onlyAdminsPost is passed on as given, including
     * null. settingsSaving guards against double submits and keeps closeChatSettings from closing
     * the sheet.
     */
    fun saveChatSettings(restrictForwarding: Boolean, welcomeMessage: String?, onlyAdminsPost: Boolean?) {
        val st = _state.value
        if (st.chatGroupId == 0 || st.settingsSaving) return
        _state.update { it.copy(settingsSaving = true) }
        viewModelScope.launch {
            when (val r = chatSettingsRepo.set(
                "group", st.chatGroupId, restrictForwarding,
                welcomeMessage?.trim()?.takeIf { it.isNotEmpty() }, onlyAdminsPost
            )) {
                is ApiResult.Success -> _state.update {
                    it.copy(settingsOpen = false, settingsSaving = false, notice = GroupRoomNotice.SETTINGS_SAVED)
                }
                is ApiResult.Error -> _state.update {
                    it.copy(settingsSaving = false, error = r.message)
                }
                else -> _state.update { it.copy(settingsSaving = false) }
            }
        }
    }

    /** Traduit (ou masque la traduction d') un message. */
    fun translate(messageId: Int) {
        val st = _state.value
        // Ignores local ids and repeated taps while a translation is running. A tap on a
        // translated message hides the translation instead.
        if (messageId <= 0 || messageId in st.translating) return
        if (st.translations.containsKey(messageId)) { hideTranslation(messageId); return }
        val text = findMessage(messageId)?.messageText?.takeIf { it.isNotBlank() } ?: return
        _state.update { it.copy(translating = it.translating + messageId) }
        viewModelScope.launch {
            // The target language is read from translationRepo on every call.
            val result = translationRepo.translate("group", messageId, text, translationRepo.targetLang())
            _state.update { s ->
                when (result) {
                    is ApiResult.Success -> s.copy(
                        translations = s.translations + (messageId to result.data),
                        translating = s.translating - messageId
                    )
                    is ApiResult.Error -> s.copy(
                        translating = s.translating - messageId,
                        error = result.message
                    )
                    else -> s.copy(translating = s.translating - messageId)
                }
            }
        }
    }

    /** Masque la traduction sans relancer d'appel réseau. */
    fun hideTranslation(messageId: Int) {
        _state.update { it.copy(translations = it.translations - messageId, translating = it.translating - messageId) }
    }

    fun refresh() = viewModelScope.launch { refreshNow() }

    /**
     * Network refresh of the open room, called at start, by the 30 s poller, on realtime
     * GroupChanged events and from refresh. Success clears the loading flag and launches follow-up
     * syncs bound to this snapshot's group; Error sets the banner. computeFirstUnread runs
     * afterward with required=true in all three cases.
     */
    private suspend fun refreshNow() {
        val s = _state.value
        if (s.myUserId == 0 || s.chatGroupId == 0) return
        when (val res = repo.refreshRoom(s.chatGroupId, s.myUserId)) {
            is ApiResult.Success -> {
                _state.value = _state.value.copy(loadingFromNetwork = false)
                // The room on screen is read (refreshNow.kt: marks it on the server, then clears its unread count).
                refreshNow(s)
                val fresh = s
                viewModelScope.launch {
                    // Each reconcile is guarded on its own so one failing step doesn't stop
                    // the others; nothing runs once a different room is on screen.
                    suspend fun <T> guarded(block: suspend () -> T): T? {
                        if (fresh.chatGroupId != _state.value.chatGroupId) return null
                        // Cancellation is rethrown so the coroutine still stops when cancelled;
                        // any other failure becomes null and the next step runs.
                        return runCatching { block() }
                            .onFailure { e -> if (e is CancellationException) throw e }
                            .getOrNull()
                    }

                    // Repeats an open search against the refreshed data; searchIndex is left as it
                    // was.
                    if (fresh.searchQuery.isNotBlank()) {
                        guarded { repo.search(fresh.chatGroupId, fresh.searchQuery) }
                            ?.let { results ->
                                _state.update { it.copy(searchHits = results.map { m -> m.id }) }
                            }
                    }
                    guarded { repo.syncPinned(fresh.chatGroupId) }
                    guarded { chatSettingsRepo.get(SETTINGS_CONTEXT, fresh.chatGroupId) }
                }
            }
            is ApiResult.Error -> _state.value = _state.value.copy(
                loadingFromNetwork = false,
                error = res.message,
            )
            else -> _state.value = _state.value.copy(loadingFromNetwork = false)
        }
        // With required=true an empty result still settles the marker, so later refreshes do not
        // look again.
        computeFirstUnread(true)
    }

    /**
     * Sets the first-unread marker at most once per open. It fetches up to unreadAtOpen ids of
     * messages from others and takes the last one as the first unread; for example, unreadAtOpen 3
     * with ids [120, 118, 115] marks 115.
     */
    private suspend fun computeFirstUnread(required: Boolean = true) {
        if (unreadComputed) return
        val s = _state.value
        if (s.chatGroupId == 0) return
        // Nothing was unread at open, so the marker is settled at once.
        if (unreadAtOpen <= 0) {
            unreadComputed = true
            return
        }
        val fromOthers = repo.newestIdsFromOthers(s.chatGroupId, s.myUserId, unreadAtOpen)
        if (fromOthers.isEmpty()) {
            if (required) unreadComputed = true
            return
        }
        unreadComputed = true
        val firstId = fromOthers.last()
        _state.update { it.copy(firstUnreadId = firstId) }
        // Grows the window if needed so the marked message is loaded.
        ensureVisible(firstId)
    }

    // ---- Send dispatcher — single ordered FIFO ----------

    private fun startSendDispatcher() {
        // Reads the queue one job at a time, so texts are sent in the order they were queued. Jobs
        // whose pending message the repository reports as in flight are skipped. The user id is
        // read from the state for each job.
        if (dispatcherJob != null) return
        dispatcherJob = viewModelScope.launch {
            for (job in sendQueue) {
                val s = _state.value
                if (repo.isInFlight(job.pendingId)) continue
                when (job) {

                    is GroupSendJob.Text ->
                        repo.sendPending(job.pendingId, s.myUserId).let { finishSend(job.pendingId, it) }
                }
            }
        }
    }

    fun resolveUrl(path: String) = repo.resolveMediaUrl(path)

    /**
     * Downloads the file into the cache and exposes it through the app's FileProvider under the
     * "<package>.fileprovider" authority. It returns the content Uri and a mime type guessed from
     * the file name, or null when the download or getUriForFile fails.
     */
    suspend fun resolveLocalContentUri(absUrl: String, fileName: String?): Pair<Uri, String>? {
        // Without a file name the last URL path segment is used, so ".../docs/a.pdf" gives
        // "a.pdf".
        val name = fileName ?: absUrl.substringAfterLast('/')
        val cached = repo.downloadToCache(absUrl, name) ?: return null
        val uri = runCatching {
            FileProvider.getUriForFile(appContext, "${appContext.packageName}.fileprovider", cached)
        }.getOrNull() ?: return null
        return uri to repo.guessMime(cached.name)
    }

    // =============================================================================
    // Dispose — persist the draft, stop recording/poll/realtime
    // =============================================================================

    override fun onCleared() {
        super.onCleared()
        // While editing, the pre-edit draft is stored rather than the edited message's text. The
        // pending debounced save is cancelled and the draft written directly.
        val s = _state.value
        if (s.chatGroupId != 0) {
            draftJob?.cancel()
            drafts.set(
                "group:${s.chatGroupId}",
                if (s.editingMessageId != null) draftBeforeEdit else s.draft,
            )
        }
        // Releases the realtime focus and the group channel taken in startWith.
        realtime.blur()
        if (s.chatGroupId != 0) realtime.leaveGroup(s.chatGroupId)
        poller.stop()
        recordingTickJob?.cancel()
        pollJob?.cancel()
        pinnedJob?.cancel()
        muteJob?.cancel()
        settingsJob?.cancel()
        searchJob?.cancel()
        reactionsJob?.cancel()
        // A voice preview that was never sent or discarded is deleted.
        s.voicePreview?.let { runCatching { it.delete() } }
        dispatcherJob?.cancel()
        // Closing the queue after cancelling the dispatcher ends the send loop, and later trySend
        // calls fail.
        sendQueue.close()
        // Stops any recording in progress and discards it.
        audioRecorder.cancel()
    }
}

/**
 * Window growth step for loadOlder and ensureVisible. It equals INITIAL_WINDOW, so window limits
 * stay multiples of 80.
 */
private const val PAGE_SIZE = 80
/**
 * Longest time ensureVisible waits for the target to appear after the window grows.
 */
private const val ENSURE_TIMEOUT_MS = 1_500L
/**
 * Idle time after the last updateDraft before the draft is stored.
 */
private const val DRAFT_SAVE_DEBOUNCE_MS = 300L
/**
 * Minimum gap between repeated typing=true signals in updateDraft.
 */
private const val TYPING_STOP_DELAY_MS = 2_500L

