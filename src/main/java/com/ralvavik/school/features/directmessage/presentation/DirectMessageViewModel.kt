/*
 * Drives a one-to-one chat screen for a peer chosen through start(). start() builds a windowed
 * message flow over the repository's cached conversation and launches per-conversation jobs for
 * reactions, presence, mute, pins, saved ids, the contact note, realtime events and periodic
 * refresh. User actions (send, edit, reply, forward, pin, schedule, translate, voice) read the
 * current DirectMessageUiState snapshot and call a repository in viewModelScope. They write
 * results back into _state or emit one-shot DmRoomEvents. Text sends pass through an unlimited
 * channel drained by one dispatcher coroutine, while media uploads start directly and report
 * progress in mediaProgress. Most actions return early while myUserId or otherUserId is still 0,
 * so start() has to run first.
 */
package com.ralvavik.school.features.directmessage.presentation

import android.app.Application
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.ContactNotesRepository
import com.ralvavik.school.core.chat.SavedMessagesRepository
import com.ralvavik.school.core.chat.ScheduledMessagesRepository
import com.ralvavik.school.core.chat.TranslationRepository
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.notifications.PendingShare
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.core.presence.PresenceRepository
import com.ralvavik.school.core.reactions.ReactionsRepository
import com.ralvavik.school.core.realtime.RealtimeEvent
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.core.unread.ChatUnreadTotals
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Members marked internal are visible to other code in this module. startWith also hands this
 * instance to DirectMessageViewModelStartWithCollector for each realtime event.
 */
@HiltViewModel
class DirectMessageViewModel @Inject constructor(
    internal val repo: DirectMessageRepository,
    private val groupRepo: ChatGroupRepository,
    private val session: SessionManager,
    private val realtime: RealtimeManager,
    private val realtimeEvents: RealtimeEvents,
    internal val reactionsRepo: ReactionsRepository,
    internal val presenceRepo: PresenceRepository,
    internal val muteRepo: MuteRepository,
    private val drafts: ChatDrafts,
    private val scheduledRepo: ScheduledMessagesRepository,
    private val translationRepo: TranslationRepository,
    internal val savedRepo: SavedMessagesRepository,
    internal val contactNotesRepo: ContactNotesRepository,
    // El recorder de audio necesita el contexto de aplicación.
    @ApplicationContext private val appContext: Context,
    internal val unreadTotals: ChatUnreadTotals
) : ViewModel() {

    private companion object {
        /**
         * Number of newest cached messages shown when a conversation opens. visibleLimit is reset
         * to this on every startWith.
         */
        private const val INITIAL_WINDOW = 80
        private const val WINDOW_STEP = 80
    }

    /** Refresco periódico cada 30 s mientras la vista es visible. */
    private val poller = VisiblePoller(viewModelScope, 30000L) { refreshNow() }

    /**
     * Every writer replaces the state with a copy. startWith swaps in a whole fresh
     * DirectMessageUiState, so search, pins, translations, edit and reply from a previous peer do
     * not carry over.
     */
    internal val _state = MutableStateFlow(DirectMessageUiState())
    internal val state: StateFlow<DirectMessageUiState> = _state.asStateFlow()

    /** Se reemplaza por el flujo de mensajes de cada conversación al abrirla. */
    private val _messages = MutableStateFlow<StateFlow<List<DirectMessage>>>(
        flowOf(emptyList<DirectMessage>()).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    )
    /**
     * The outer value changes once per opened conversation. Snapshot readers use
     * messages.value.value to get the currently visible window. Collectors of the outer flow have
     * to switch to the inner one, as reactions does with flatMapLatest.
     */
    val messages: StateFlow<StateFlow<List<DirectMessage>>> = _messages

    /**
     * Holds the realtime-event collector launched in startWith. It is replaced on each start and
     * cancelled in onCleared.
     */
    private var pollJob: Job? = null
    /**
     * Non-null once the send dispatcher has been launched. startSendDispatcher then returns early,
     * so one dispatcher serves every conversation this instance opens.
     */
    private var dispatcherJob: Job? = null
    /**
     * Parent job of the stateIn coroutine behind the current message flow. Cancelling it on the
     * next startWith stops the previous peer's upstream collection.
     */
    private var messagesJob: Job? = null
    /**
     * Once true, resolveFirstUnread does nothing until startWith resets it for a new conversation.
     */
    private var unreadResolved: Boolean = false

    /** Estado de paginación de la ventana visible. */
    private var loadingOlder: Boolean = false
    /**
     * Set when the server returns an older page with zero items. loadOlder then stops asking the
     * server; startWith resets it for each conversation.
     */
    private var olderExhausted: Boolean = false

    /** Reacciones del chat 1:1, indexadas por messageId. */
    val reactions: StateFlow<Map<Int, List<UiReaction>>> =
        _messages.flatMapLatest { msgsFlow -> msgsFlow.flatMapLatest { list -> reactionsRepo.observe("dm", list.map { it.id }) } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * Events go out through tryEmit, which never suspends. With no replay, an event emitted while
     * nothing collects is not kept. While a collector lags with eight events already buffered,
     * further events are dropped.
     */
    internal val _events = MutableSharedFlow<DmRoomEvent>(extraBufferCapacity = 8)
    /**
     * One-shot notices for the screen (muted, pinned, forwarded, scheduled and so on), as opposed
     * to the persistent fields in state.
     */
    val events: SharedFlow<DmRoomEvent> = _events.asSharedFlow()

    /**
     * Unlimited capacity means trySend in send() succeeds until onCleared closes the channel. Only
     * text jobs are queued, and the single dispatcher drains them in order.
     */
    private val sendQueue = Channel<DmSendJob>(Channel.UNLIMITED)
    /**
     * A single recorder is created with the application context and reused for every recording in
     * this ViewModel.
     */
    private val audioRecorder = AudioRecorder(appContext)
    /**
     * Cleared whenever a new conversation starts.
     */
    internal val refreshedReactionIds = HashSet<Int>()
    /**
     * Count of newest cached messages exposed by the message flow. loadOlder grows it by 80, and
     * ensureVisible rounds it up to a multiple of 80. Each change re-subscribes to observeMessages
     * through flatMapLatest.
     */
    private val visibleLimit = MutableStateFlow(INITIAL_WINDOW)

    private var reactionsJob: Job? = null
    private var presenceJob: Job? = null
    private var muteJob: Job? = null
    private var draftJob: Job? = null
    private var noteJob: Job? = null
    private var pinsJob: Job? = null
    /**
     * Copies the recorder's elapsed seconds into state every 500 ms while recording.
     */
    private var recordingTickJob: Job? = null
    private var savedJob: Job? = null
    private var searchJob: Job? = null
    private var seenJob: Job? = null
    internal var typingClearJob: Job? = null
    /**
     * Time of the last typing=true signal. updateDraft uses it to repeat the signal at most once
     * every 2.5 s.
     */
    private var lastTypingMs: Long = 0L
    /**
     * Whether the peer was last told we are typing. It ensures a typing=false signal is sent only
     * once per burst instead of on every blank change.
     */
    private var typingSent: Boolean = false
    /**
     * Composer text stashed when an edit starts. It is restored when the edit is cancelled or
     * submitted, then set back to null.
     */
    private var savedDraft: String? = null

    /**
     * Key used with ChatDrafts, e.g. "dm:42" for otherUserId 42. It is read from the current
     * state, so it only means something after startWith has run.
     */
    private val draftScope get() = "dm:${_state.value.otherUserId}"

    /**
     * Returns at once when already bound to the same peer with a known user, so a repeat call
     * keeps the running jobs and the window. The cached user is used synchronously when available.
     * Otherwise the call suspends on session.currentUser, and a null user ends loading with the
     * error "Not logged in".
     */
    fun start(otherUserId: Int, otherUserName: String) {
        if (_state.value.otherUserId == otherUserId && _state.value.myUserId != 0) return

        val me = session.currentUserOrNull()
        if (me != null) {
            startWith(me, otherUserId, otherUserName)
        } else {
            viewModelScope.launch {
                val user = session.currentUser()
                if (user == null) {
                    _state.value = _state.value.copy(loadingFromNetwork = false, error = "Not logged in")
                    return@launch
                }
                startWith(user, otherUserId, otherUserName)
            }
        }
    }

    /**
     * The order matters here. The state is reset first because draftScope, consumePendingShare,
     * the unread lookup and every job starter read myUserId and otherUserId from it.
     */
    private fun startWith(me: User, otherUserId: Int, otherUserName: String) {
        // This replaces the whole state instead of copying it, so leftovers from the previous peer
        // are dropped.
        _state.value = DirectMessageUiState(
            loadingFromNetwork = true,
            myUserId = me.id,
            isSuperAdmin = me.userTypeId == 1,
            mySchoolId = me.schoolId,
            myUserName = me.fullName,
            otherUserId = otherUserId,
            otherUserName = otherUserName
        )
        refreshedReactionIds.clear()
        // The first-unread marker is looked up again for the new peer.
        unreadResolved = false
        // Ventana de paginación fresca por conversación
        visibleLimit.value = INITIAL_WINDOW
        loadingOlder = false
        olderExhausted = false
        // Recompute messages flow for this conversation.
        messagesJob?.cancel()
        // SupervisorJob child of the ViewModel's job. Cancelling it on the next startWith stops
        // the old stateIn collector without touching viewModelScope, and clearing the ViewModel
        // still cancels it.
        val msgJob = SupervisorJob(viewModelScope.coroutineContext[Job])
        messagesJob = msgJob
        // Keeps the last limit elements of the observed list. For example, 200 cached with limit
        // 80 gives subList(120, 200). Eager sharing keeps messages.value.value current even when
        // the UI is not collecting.
        _messages.value = visibleLimit
            .flatMapLatest { limit ->
                repo.observeMessages(me.id, otherUserId)
                    .map { lst -> if (lst.size > limit) lst.subList(lst.size - limit, lst.size) else lst }
            }
            .stateIn(viewModelScope + msgJob, SharingStarted.Eagerly, emptyList())
        // Recupera el borrador guardado de esta conversación
        _state.value = _state.value.copy(draft = drafts.get(draftScope))

        // Precarga el compositor con un contenido compartido pendiente.
        consumePendingShare()

        // Resuelve el primer mensaje no leído de la conversación.
        viewModelScope.launch {
            // Called with complete=false, so if the cache has no unread id yet the lookup stays
            // open, and refreshNow retries it after syncing with complete=true.
            resolveFirstUnread(me.id, otherUserId, false)
        }

        // Arranca el dispatcher de la cola de envíos.
        startSendDispatcher()

        // Reacciones, presencia, silencio, fijados, guardados y nota del contacto.
        startReactionsSync()
        startPresence(otherUserId)
        startMute(otherUserId)
        startPins(me.id, otherUserId)
        startSaved()
        startContactNote(otherUserId)

        // Fuerza un refresco inicial desde el servidor.
        viewModelScope.launch {
            // Runs immediately instead of waiting 30 s for the poller's first tick.
            refreshNow()
        }
        // Refresco periódico mientras la vista es visible, y foco del realtime en esta conversación.
        poller.start()
        // Realtime focus uses the same "dm:<id>" key shape as drafts and pending shares. onCleared
        // undoes it with blur().
        realtime.focus("dm:$otherUserId")
        // Escucha los eventos realtime de esta conversación.
        pollJob?.cancel()
        // Each realtime event goes to the collector. A DmChanged event for this peer additionally
        // emits IncomingWhileOpen to the screen.
        pollJob = viewModelScope.launch {
            // Built once per start with the peer id and this ViewModel. It is then reused for
            // every event of the stream.
            val collector = DirectMessageViewModelStartWithCollector(otherUserId, this@DirectMessageViewModel)
            realtimeEvents.events.collect { evt ->
                if (evt is RealtimeEvent.DmChanged && evt.otherUserId == otherUserId) {
                    _events.tryEmit(DmRoomEvent.IncomingWhileOpen)
                }
                collector.emit(evt)
            }
        }
    }

    /**
     * Remonte la fenêtre : soit on a déjà caché la suite, soit on exploite
     * la page serveur suivante.
     */
    fun loadOlder() {
        // Re-entry is blocked by loadingOlder, which is set before launching and cleared in
        // finally even on cancellation. Worked case: 150 cached, 80 shown, so the limit grows to
        // 160. Since 150 is not above 160, a server page is requested. If it returns 50, then 150
        // + 50 > 160 and the limit grows to 240. A page of 0 marks the history exhausted.
        val s = _state.value
        if (loadingOlder || s.myUserId == 0 || s.otherUserId == 0) return
        loadingOlder = true
        viewModelScope.launch {
            try {
                val cached = repo.countCached(s.myUserId, s.otherUserId)
                // Compares with the list actually shown, which can lag behind visibleLimit until
                // the flow re-emits.
                if (cached > messages.value.value.size) {
                    // Déjà caché : juste afficher.
                    visibleLimit.value += 80
                }
                // Serveur seulement si on n'a RIEN de plus à montrer ni à cacher.
                if (cached > visibleLimit.value || olderExhausted) return@launch
                val res = repo.loadOlderPage(s.myUserId, s.otherUserId)
                if (res is ApiResult.Success) {
                    // The success payload is used as the count of messages the page added.
                    if (res.data == 0) {
                        olderExhausted = true
                    } else if (cached + res.data > visibleLimit.value) {
                        visibleLimit.value += 80
                    }
                }
            } finally {
                loadingOlder = false
            }
        }
    }

    /**
     * Garantit que [messageId] est dans la fenêtre affichée.
     * Renvoie false si le message n'est pas dans le cache local.
     */
    suspend fun ensureVisible(messageId: Int): Boolean {
        // Returns true at once when the message is already in the visible window. It returns false
        // without waiting when the conversation is unbound or the message is not cached locally.
        if (messages.value.value.any { it.id == messageId }) return true
        val s = _state.value
        if (s.myUserId == 0 || s.otherUserId == 0) return false
        val cachedFlag = repo.isCached(s.myUserId, s.otherUserId, messageId)
        if (!cachedFlag) return false

        // Dimensionner la fenêtre autour de ce message (cible dans le bloc
        // visible) puis attendre, au plus 1,5 s, qu'il apparaisse dans la liste.
        val newer = repo.countNewerThan(s.myUserId, s.otherUserId, messageId)
        // Position of the message counted from the newest end, with 1 being the newest.
        val target = newer + 1
        if (target > visibleLimit.value) {
            // Rounds up so the window always reaches at least 41 messages past the target. For
            // example, 99 newer messages give target 100, and (140 / 80 + 1) * 80 = 160.
            visibleLimit.value = ((target + 40) / 80 + 1) * 80
        }
        // Waits on the current inner flow until a list containing the id arrives. After 1.5 s the
        // timeout yields null, which makes the result false.
        return withTimeoutOrNull(1500) {
            messages.value.first { list -> list.any { it.id == messageId } }
        } != null
    }

    /**
     * Détermine l'ID du premier message non lu dans le salon, le mémorise dans
     * l'état puis l'amène dans la fenêtre affichée. Une fois déterminé, il
     * reste fixé pour la session.
     */
    private suspend fun resolveFirstUnread(myId: Int, otherId: Int, complete: Boolean) {
        // The complete flag marks the lookup settled even when no unread id exists. The scroll's
        // result from ensureVisible is not used.
        if (unreadResolved) return
        val firstUnread = repo.firstUnreadId(myId, otherId)
        if (firstUnread != null || complete) unreadResolved = true
        val id = firstUnread ?: return
        _state.value = _state.value.copy(firstUnreadId = id)
        ensureVisible(id)
    }

    fun react(messageId: Int, emoji: String) {
        // Ids of zero or below are skipped, the same test used for saves and for the ids sent to
        // reaction sync. Only errors are written back here.
        if (messageId <= 0) return
        viewModelScope.launch {
            val toggle = reactionsRepo.toggle("dm", messageId, emoji)
            if (toggle is ApiResult.Error) {
                _state.value = _state.value.copy(error = toggle.message)
            }
        }
    }

    /**
     * Binds to the message flow present at call time, which is why startWith calls this after
     * assigning _messages. distinctUntilChanged refreshes only when the list of positive ids
     * changes, including a change of order.
     */
    private fun startReactionsSync() {
        reactionsJob?.cancel()
        reactionsJob = viewModelScope.launch {
            _messages.value
                .map { list -> list.filter { it.id > 0 }.map { it.id } }
                .distinctUntilChanged()
                .collect { ids ->
                    reactionsRepo.refresh("dm", ids)
                }
        }
    }

    /** Suit la présence de l'interlocuteur. */
    private fun startPresence(otherId: Int) {
        presenceJob?.cancel()
        presenceJob = viewModelScope.launch {
            // The fetch runs in a child coroutine so observation starts at once. A null presence
            // record writes null for both fields.
            launch { presenceRepo.fetch(listOf(otherId)) }
            presenceRepo.observe(otherId).collect { ps ->
                _state.value = _state.value.copy(presenceOnline = ps?.online, presenceLastSeen = ps?.lastSeenAt)
            }
        }
    }

    /** Observes whether this conversation is muted, loading the mute list first if needed. */
    private fun startMute(otherUserId: Int) {
        muteJob?.cancel()
        muteJob = viewModelScope.launch {
            val scope = MuteRepository.scopeDm(otherUserId)
            // Loading runs in a child coroutine so the isMuted collection is not held up by it.
            if (!muteRepo.loaded) launch { muteRepo.load() }
            muteRepo.isMuted(scope).collect { new ->
                _state.value = _state.value.copy(muted = new)
            }
        }
    }

    /** Mutes the conversation with the other user for [durationMs]. */
    fun mute(durationMs: Long?) {
        val otherUserId = _state.value.otherUserId
        if (otherUserId == 0) return
        viewModelScope.launch {
            val scope = MuteRepository.scopeDm(otherUserId)
            // A null duration passes a null expiry to setMute. Otherwise the expiry is absolute
            // epoch milliseconds, e.g. 3_600_000 becomes now plus one hour.
            val result = muteRepo.setMute(scope, durationMs?.let { System.currentTimeMillis() + it })
            if (result is ApiResult.Error) {
                _state.value = _state.value.copy(error = result.message)
            } else {
                _events.tryEmit(DmRoomEvent.Muted)
            }
        }
    }

    fun unmute() {
        val otherUserId = _state.value.otherUserId
        if (otherUserId == 0) return
        viewModelScope.launch {
            val scope = MuteRepository.scopeDm(otherUserId)
            when (val result = muteRepo.unmute(scope)) {
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message)
                else -> _events.tryEmit(DmRoomEvent.Unmuted)
            }
        }
    }

    /** Fire-and-forget typing indicator to the other peer. No-op until the room is resolved. */
    fun notifyTyping(isTyping: Boolean) {
        // The indicator is sent only for a bound peer. The caller does not wait for it or get any
        // result.
        val other = _state.value.otherUserId.takeIf { it != 0 } ?: return
        realtime.typingDm(other, isTyping)
    }

    /** Applies a pending share for this conversation: its text becomes the draft, its files are sent. */
    fun consumePendingShare() {
        if (_state.value.myUserId != 0 && _state.value.otherUserId != 0) {
            // The pending share for this peer is taken once. Its text overrides the draft restored
            // just before in startWith, and each URI becomes its own attachment send with no
            // caption. DmAttachmentKind.valueOf accepts only names of the enum's constants.
            val share = PendingShare.consume("dm:" + _state.value.otherUserId) ?: return
            share.text?.takeIf { it.isNotBlank() }?.let { updateDraft(it) }
            val kind = DmAttachmentKind.valueOf(PendingShare.kindName(share.mimeType))
            for (uri in share.uris) {
                sendAttachment(uri, kind, caption = null, replyTo = null)
            }
        }
    }

    /** Updates the draft, sends a throttled typing indicator, and debounce-persists it. */
    fun updateDraft(s: String) {
        // Keystrokes at 0, 1000 and 3000 ms send typing=true at 0 and at 3000, because 3000 − 0 >
        // 2500. A blank draft sends typing=false once, and only if true was sent before.
        _state.value = _state.value.copy(draft = s)
        val now = System.currentTimeMillis()
        if (s.isBlank()) {
            if (typingSent) {
                typingSent = false
                notifyTyping(false)
            }
        } else if (!typingSent || now - lastTypingMs > 2_500) {
            typingSent = true
            lastTypingMs = now
            notifyTyping(true)
        }
        // Every change cancels the pending save, so only text left unchanged for 300 ms is written
        // to the draft store.
        draftJob?.cancel()
        // Persist the composer draft. Never overwritten while editing (the saved draft is
        // restored on cancel).
        if (_state.value.editing == null) {
            val other = _state.value.otherUserId
            if (other != 0) {
                val userId = draftScope
                draftJob = viewModelScope.launch {
                    delay(300)
                    drafts.set(userId, s)
                }
            }
        }
    }

    /** Deletes the persisted draft so a reopened chat starts empty. */
    private fun clearDraftStore() {
        // The pending debounced write is cancelled first so it cannot store the old text again
        // after the clear.
        draftJob?.cancel()
        val other = _state.value.otherUserId
        if (other != 0) {
            val userId = draftScope
            drafts.clear(userId)
        }
    }

    // ── Reply ───────────────────────────────────────────────────────────────────

    fun setReplyTo(messageId: Int) {
        // Only messages in the visible window can be replied to. Deleted, pending and failed ones
        // are ignored.
        val source = messages.value.value.firstOrNull { it.id == messageId } ?: return
        if (source.isDeleted || source.isPending || source.isFailed) return
        _state.value = _state.value.copy(replyTo = source)
    }

    fun cancelReply() {
        _state.value = _state.value.copy(replyTo = null)
    }

    // ── Edit ────────────────────────────────────────────────────────────────────

    fun startEdit(messageId: Int) {
        // Only the user's own non-deleted messages with text and a positive id can be edited.
        // Starting an edit also drops any reply in progress.
        val current = _state.value
        val source = messages.value.value.firstOrNull { it.id == messageId } ?: return
        val text = source.messageText.orEmpty()
        if (source.senderUserId != current.myUserId || source.isDeleted ||
            text.isBlank() || source.id <= 0
        ) return
        // The composer is stashed only when no edit is active. Switching from one edit to another
        // therefore keeps the text typed before the first edit.
        if (current.editing == null) savedDraft = current.draft
        draftJob?.cancel()
        _state.value = current.copy(editing = source, draft = text, replyTo = null)
    }

    fun cancelEdit() {
        val current = _state.value
        if (current.editing == null) return
        // Falls back to an empty composer when nothing was stashed.
        _state.value = current.copy(editing = null, draft = savedDraft ?: "")
        savedDraft = null
    }

    /**
     * Non-blank text wins. Otherwise a label is chosen by message type regardless of case, and for
     * files the first attachment's name is used. Other types give no preview.
     */
    private fun replyPreviewText(m: DirectMessage): String? {
        m.messageText?.takeIf { it.isNotBlank() }?.let { return it }
        return when (m.messageType.lowercase()) {
            "image" -> "📷 Photo"
            "video" -> "🎬 Video"
            "audio" -> "🎤 Voice"
            "file" -> "📎 ${m.attachments.firstOrNull()?.fileName ?: "File"}"
            else -> null
        }
    }

    /**
     * For the user's own message this is their name, or the message's sender name when that is
     * blank. For the peer it is the message's sender name, falling back to otherUserName.
     */
    private fun replySender(m: DirectMessage): String? {
        return if (m.senderUserId == _state.value.myUserId) {
            _state.value.myUserName.ifBlank { m.senderName }
        } else {
            m.senderName ?: _state.value.otherUserName
        }
    }

    /**
     * Edits take a separate path. The composer gets its stashed text back before the server call,
     * and only an error is reported. A new message clears the composer, the draft store and the
     * typing flag. It then writes a local row through enqueueLocalText and queues its id for the
     * dispatcher.
     */
    fun send() {
        val s = _state.value
        val text = s.draft.trim()
        if (text.isEmpty()) return
        if (s.myUserId == 0 || s.otherUserId == 0) return
        val editing = s.editing
        if (editing != null) {
            _state.value = s.copy(error = null, draft = savedDraft ?: "", editing = null)
            savedDraft = null
            viewModelScope.launch {
                val res = repo.editMessage(editing.id, s.myUserId, text)
                if (res is ApiResult.Error) {
                    _state.value = _state.value.copy(error = res.message)
                }
            }
            return
        }
        val reply = s.replyTo
        _state.value = s.copy(error = null, draft = "", replyTo = null)
        clearDraftStore()
        if (typingSent) {
            typingSent = false
            notifyTyping(false)
        }
        viewModelScope.launch {
            val localId = repo.enqueueLocalText(
                s.myUserId,
                s.otherUserId,
                s.myUserName,
                text,
                reply?.id?.takeIf { it > 0 },
                reply?.let { replyPreviewText(it) },
                reply?.let { replySender(it) },
            )
            // Succeeds while the channel is open because its capacity is unlimited. The dispatcher
            // sends the queued jobs in this order.
            sendQueue.trySend(DmSendJob.Text(localId, text))
        }
    }

    fun retry(pendingId: Int) {
        val s = _state.value
        if (s.myUserId == 0) return
        val msg = messages.value.value.firstOrNull { it.id == pendingId } ?: return
        val media = msg.attachments.firstOrNull()
        val isMedia = media?.filePath?.startsWith("file://") == true
        viewModelScope.launch {
            repo.requeueFailed(pendingId)
            if (isMedia) {
                _state.value = _state.value.copy(mediaProgress = _state.value.mediaProgress + (pendingId to 0f))
            }
            val res = repo.sendPending(pendingId, s.myUserId, s.mySchoolId) { fraction: Float ->
                _state.value = _state.value.copy(
                    mediaProgress = _state.value.mediaProgress + (pendingId to fraction)
                )
            }
            finishSend(pendingId, res)
        }
    }

    /**
     * A network failure keeps whatever error was already shown, while any other error replaces it.
     * The progress entry for the message is removed in every case.
     */
    internal fun finishSend(pendingId: Int, res: ApiResult<Int>) {
        _state.value = _state.value.copy(
            error = if (res is ApiResult.Error && !res.isNetworkFailure()) res.message else _state.value.error,
            mediaProgress = _state.value.mediaProgress - pendingId
        )
    }

    fun cancelUpload(pendingId: Int): Job = viewModelScope.launch {
        val msg = messages.value.value.firstOrNull { it.id == pendingId }
        if (msg?.attachments?.any { it.filePath?.startsWith("file://") == true } == true) {
            repo.discardPending(pendingId)
        }
        val m = _state.value.mediaProgress.toMutableMap()
        m.remove(pendingId)
        _state.value = _state.value.copy(mediaProgress = m)
    }

    fun discardFailed(pendingId: Int): Job = viewModelScope.launch {
        repo.discardPending(pendingId)
    }

    /**
     * The reply is cleared from state at once, while the snapshot s still carries the ids used for
     * the upload. If enqueueLocalMedia throws, the user sees an error and no progress entry is
     * added. Otherwise the progress entry starts at 0 and sendPendingAttachment runs as a child
     * with that snapshot.
     */
    fun sendAttachment(uri: Uri, kind: DmAttachmentKind, caption: String?, replyTo: DirectMessage?) {
        val s = _state.value
        if (s.myUserId == 0 || s.otherUserId == 0) return
        val type = when (kind) {
            DmAttachmentKind.IMAGE -> "image"
            DmAttachmentKind.AUDIO -> "audio"
            DmAttachmentKind.FILE -> "file"
            DmAttachmentKind.VIDEO -> "video"
        }
        val cap = caption?.trim()?.takeIf { it.isNotBlank() }
        _state.value = s.copy(replyTo = null, error = null)
        viewModelScope.launch {
            val localId = try {
                repo.enqueueLocalMedia(
                    s.myUserId,
                    s.otherUserId,
                    s.myUserName,
                    uri,
                    type,
                    cap,
                    replyToMessageId = replyTo?.id?.takeIf { it > 0 },
                    replyToPreview = replyTo?.let { replyPreviewText(it) },
                    replyToSender = replyTo?.let { replySender(it) },
                )
            } catch (e: Exception) {
                _state.value = _state.value.copy(error = e.toUserMessage())
                return@launch
            }
            _state.value = _state.value.copy(mediaProgress = _state.value.mediaProgress + (localId to 0f))
            launch { sendPendingAttachment(localId, s) }
        }
    }

    /**
     * An edit or reply aimed at this message is dropped first. runDeleteMessage still gets the
     * snapshot taken before those calls.
     */
    fun deleteMessage(messageId: Int, forEveryone: Boolean) {
        val s = _state.value
        if (s.myUserId == 0) return
        if (s.editing?.id == messageId) cancelEdit()
        if (s.replyTo?.id == messageId) cancelReply()
        viewModelScope.launch { runDeleteMessage(forEveryone, messageId, s) }
    }

    /**
     * Targets list DM chats first, then groups when asked for. Only rows with positive ids are
     * kept, and image paths go through resolveImageUrl.
     */
    fun loadForwardTargets(includeGroups: Boolean) {
        val s = _state.value
        if (s.myUserId == 0) return
        viewModelScope.launch {
            val me = s.myUserId
            // Chats are loaded first; groups only when requested. The inbox cache is filled when the
            // main screen starts and nothing else in this version reloads it, so it is re-read from
            // the server first: a chat begun since then is offered too (offline the cache stays).
            repo.reconcileInbox(me)
            val cached = repo.getCachedMyChats(me).orEmpty()
            val chats = cached
                .filter { it.friendUserId > 0 }
                .map {
                    ForwardTarget(
                        kind = "dm",
                        id = it.friendUserId,
                        name = it.friendName,
                        imageUrl = resolveImageUrl(it.friendImageUrl),
                        subtitle = it.friendRole,
                    )
                }

            val groups = if (!includeGroups) {
                emptyList()
            } else {
                groupRepo.getCachedMyGroups(me).orEmpty()
                    .filter { it.chatGroupId > 0 }
                    .map {
                        ForwardTarget(
                            kind = "group",
                            id = it.chatGroupId,
                            name = it.name,
                            imageUrl = resolveImageUrl(it.avatarUrl),
                        )
                    }
            }
            _state.value = _state.value.copy(forwardTargets = chats + groups)
        }
    }

    internal fun forwardMessages(messageIds: List<Int>, targets: List<ForwardTarget>) {
        // The ids are filtered, de-duplicated and sorted ascending, e.g. [12, -3, 7, 12] becomes
        // [7, 12]. Empty ids or an empty target list does nothing.
        val ids = messageIds.filter { it > 0 }.distinct().sorted()
        if (ids.isEmpty() || targets.isEmpty()) return
        // Calls the suspend overload, which takes the targets first and the ids second.
        viewModelScope.launch { forwardMessages(targets, ids) }
    }

    // Thin wrapper over forwardOnce that reports the outcome.
    internal fun forward(messageId: Int, target: ForwardTarget) {
        viewModelScope.launch {
            if (forwardOnce(messageId, target)) {
                _events.tryEmit(DmRoomEvent.Forwarded(target.name))
            } else {
                _state.value = _state.value.copy(error = "Forward failed")
            }
        }
    }

    /**
     * Returns false for a missing, deleted, pending or failed source. When every attachment is
     * local, only the text goes out, so a media message with a caption arrives as plain text.
     * Otherwise each remaining attachment is forwarded in turn without stopping on failure, and
     * the result is true only if all succeed.
     */
    internal suspend fun forwardOnce(messageId: Int, target: ForwardTarget): Boolean {
        val s = _state.value
        val source = messages.value.value.firstOrNull { it.id == messageId } ?: return false
        if (source.isDeleted || source.isPending || source.isFailed || s.myUserId == 0) return false
        val text = source.messageText?.trim().orEmpty()
        // Local `file://` attachments are not forwarded.
        val safeAttachments = source.attachments
            .filterNot { it.filePath.startsWith("file://", ignoreCase = true) }
        if (safeAttachments.isEmpty()) {
            if (text.isEmpty()) return false
            // Text-only forward works for both DM and group targets.
            return if (target.kind == "group") {
                val pendingId = groupRepo.enqueueLocalText(target.id, s.myUserId, s.myUserName, text)
                groupRepo.dispatchPendingText(pendingId, target.id, s.myUserId, text) is ApiResult.Success
            } else {
                val to = target.id
                val pendingId = repo.enqueueLocalText(s.myUserId, to, s.myUserName, text)
                repo.dispatchPendingText(pendingId, s.myUserId, to, text, s.mySchoolId) is ApiResult.Success
            }
        }
        // Media/file forwarding is DM-only.
        if (target.kind != "dm") {
            _events.tryEmit(DmRoomEvent.MediaForwardDmOnly)
            return false
        }
        val results = safeAttachments.mapIndexed { i, att ->
            repo.forwardAttachment(
                senderId = s.myUserId, receiverId = target.id,
                senderName = s.myUserName, senderSchoolId = s.mySchoolId,
                attachment = att,
                caption = if (i == 0) text else null, // caption rides only the first file
            )
        }
        return results.all { it is ApiResult.Success }
    }

    fun openSearch() {
        _state.value = _state.value.copy(
            searchOpen = true, searchQuery = "",
            searchHits = emptyList(), searchIndex = 0,
        )
    }

    fun closeSearch() {
        searchJob?.cancel()
        _state.value = _state.value.copy(
            searchOpen = false, searchQuery = "",
            searchHits = emptyList(), searchIndex = 0,
        )
    }

    fun setSearchQuery(q: String) {
        _state.value = _state.value.copy(searchQuery = q)
        searchJob?.cancel()
        if (q.isBlank()) {
            _state.value = _state.value.copy(searchHits = emptyList(), searchIndex = 0)
            return
        }
        // The ids for the search are captured now. The query text is checked again after the
        // debounce.
        val s = _state.value
        searchJob = viewModelScope.launch {
            delay(300) // debounce
            // Only message ids are kept, and any new result set restarts navigation at the first
            // hit.
            val hits = repo.search(s.myUserId, s.otherUserId, q).map { it.id }
            // Only commit if the query hasn't changed mid-flight.
            if (_state.value.searchQuery == q) {
                _state.value = _state.value.copy(
                    searchHits = hits, searchIndex = 0
                )
            }
        }
    }

    fun searchNext() {
        val s = _state.value
        if (s.searchHits.isEmpty()) return
        // Wraps forward, so with 3 hits index 2 goes to 0.
        _state.value = s.copy(searchIndex = (s.searchIndex + 1) % s.searchHits.size)
    }

    fun searchPrev() {
        val s = _state.value
        if (s.searchHits.isEmpty()) return
        // Adding the size before the modulo keeps the index non-negative, so with 3 hits index 0
        // goes to 2.
        _state.value = s.copy(
            searchIndex = (s.searchIndex - 1 + s.searchHits.size) % s.searchHits.size
        )
    }

    fun clearChat() {
        val s = _state.value
        if (s.myUserId == 0 || s.otherUserId == 0) return
        // On success a reply or edit in progress is dropped, so neither points at a cleared
        // message.
        viewModelScope.launch {
            val result = repo.clearConversation(s.myUserId, s.otherUserId)
            when (result) {
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message)
                else -> {
                    _state.value = _state.value.copy(
                        replyTo = null, editing = null,
                    )
                    // Tell the screen the chat was cleared.
                    _events.tryEmit(DmRoomEvent.ChatCleared)
                }
            }
        }
    }

    /**
     * A pin not in the previous list counts as new. flashPin prefers one sent by the peer, and the
     * first emission treats every pin as new. pinIndex is clamped into range, e.g. index 2 with 3
     * pins becomes 0 after dropping to 1 pin, and an empty list gives 0. update makes the read and
     * the write one step.
     */
    private fun startPins(meUserId: Int, otherUserId: Int) {
        pinsJob?.cancel()
        pinsJob = viewModelScope.launch {
            launch { repo.refreshPinned(meUserId, otherUserId) }
            repo.observePinned(meUserId, otherUserId).collect { pins ->
                _state.update { st ->
                    val seen = st.pins.toSet()
                    val added = pins.filter { it !in seen }
                    st.copy(pins = pins, flashPin = added.firstOrNull { it.senderUserId != st.myUserId } ?: added.firstOrNull(), pinIndex = st.pinIndex.coerceIn(0, maxOf(0, pins.size - 1)))
                }
            }
        }
    }

    fun togglePin(messageId: Int) {
        val st = _state.value
        // Falls back to the pins list, so a pinned message outside the visible window can still be
        // unpinned.
        val msg = messages.value.value.firstOrNull { it.id == messageId } ?: st.pins.firstOrNull { it.id == messageId } ?: return
        if (msg.isDeleted || msg.isPending || msg.isFailed || st.myUserId == 0) return
        // The request asks for the opposite of the message's current pin flag.
        val pin = !msg.isPinned
        viewModelScope.launch {
            when (val result = repo.togglePin(messageId, st.myUserId, pin)) {
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message)
                else -> _events.tryEmit(if (pin) DmRoomEvent.Pinned else DmRoomEvent.Unpinned)
            }
        }
    }

    /** Unpins [messageId] regardless of its current pin state. */
    fun unpin(messageId: Int) {
        val st = _state.value
        if (st.myUserId == 0 || messageId <= 0) return
        viewModelScope.launch {
            when (val result = repo.togglePin(messageId, st.myUserId, false)) {
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message)
                else -> _events.tryEmit(DmRoomEvent.Unpinned)
            }
        }
    }

    /** Advances to the next pin, wrapping around; does nothing with fewer than two pins. */
    fun advancePin() {
        val st = _state.value
        val n = st.pins.size
        if (n <= 1) return
        _state.value = st.copy(pinIndex = (st.pinIndex + 1) % n)
    }

    /** Makes the pinned message [messageId] the current one, if it is pinned. */
    fun selectPin(messageId: Int) {
        val idx = _state.value.pins.indexOfFirst { it.id == messageId }
        if (idx >= 0) _state.value = _state.value.copy(pinIndex = idx)
    }

    // ---- scheduled messages ------------------------------------------------

    /** Schedule the current draft to send at [sendAtMs] (ms) instead of immediately. */
    fun schedule(sendAtMs: Long, repeat: String = "none") {
        val st = _state.value
        val text = st.draft.trim()
        // Nothing is scheduled while editing, for an empty draft, or before the conversation is
        // bound.
        if (text.isEmpty() || st.editing != null || st.myUserId == 0 || st.otherUserId == 0) return
        viewModelScope.launch {
            // Only text and the peer id are sent. The reply is not attached, though a successful
            // schedule clears it together with the draft.
            when (val result = scheduledRepo.create("dm", st.otherUserId, null, text, sendAtMs, repeat)) {
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message)
                else -> {
                    _state.value = _state.value.copy(error = null, draft = "", replyTo = null)
                    clearDraftStore()
                    if (typingSent) { typingSent = false; notifyTyping(false) }
                    _events.tryEmit(DmRoomEvent.Scheduled(sendAtMs))
                    // Reloads the list so the new entry shows with the server's data.
                    loadScheduled()
                }
            }
        }
    }

    /** Load this thread's scheduled (not-yet-sent) messages. */
    fun loadScheduled() {
        val st = _state.value
        if (st.otherUserId == 0) return
        // The loading flag is set synchronously. Every outcome below clears it.
        _state.value = st.copy(scheduledLoading = true)
        viewModelScope.launch {
            when (val result = scheduledRepo.list("dm", st.otherUserId)) {
                is ApiResult.Success -> _state.value = _state.value.copy(scheduled = result.data, scheduledLoading = false)
                is ApiResult.Error -> _state.value = _state.value.copy(scheduledLoading = false, error = result.message)
                else -> _state.value = _state.value.copy(scheduledLoading = false)
            }
        }
    }

    // ---- Schedule (delayed send) ----

    fun cancelScheduled(id: Int) {
        // Optimistic remove from the list; the previous list comes back if the cancel fails.
        val prev = _state.value.scheduled
        // prev is captured before the removal. A failed cancel puts back exactly that list.
        _state.value = _state.value.copy(scheduled = prev.filterNot { s -> s.id == id })
        viewModelScope.launch {
            val res = scheduledRepo.cancel(id)
            if (res is ApiResult.Error) {
                _state.value = _state.value.copy(error = res.message, scheduled = prev)
            } else {
                _events.tryEmit(DmRoomEvent.ScheduleCancelled)
            }
        }
    }

    // ---- Single-hop translation ----

    fun translate(messageId: Int) {
        val s = _state.value
        // Calling this on a translated message hides the translation instead. A second call while
        // a request is running is ignored.
        if (s.translations.containsKey(messageId)) { hideTranslation(messageId); return }
        if (messageId in s.translating) return

        val msg = messages.value.value.firstOrNull { it.id == messageId } ?: return
        val text = msg.messageText?.trim().orEmpty()
        if (text.isEmpty()) return
        // Redaction-safe: never translate server-redacted text.
        if (msg.isDeleted) return

        _state.value = s.copy(translating = s.translating + messageId)
        viewModelScope.launch {
            // A blank preferred language falls back to "en".
            val target = translationRepo.targetLang().ifBlank { "en" }
            val res = translationRepo.translate(
                context = "dm",
                messageId = messageId.coerceAtLeast(0),
                text = text,
                targetLang = target,
            )
            // The id leaves the in-flight set on every outcome, so the message can be translated
            // again later.
            when (res) {
                is ApiResult.Success -> {
                    _state.value = _state.value.copy(
                        translations = _state.value.translations + (messageId to res.data),
                        translating = _state.value.translating - messageId,
                    )
                }
                is ApiResult.Error -> {
                    _state.value = _state.value.copy(
                        translating = _state.value.translating - messageId,
                        error = res.message,
                    )
                }
                else -> {
                    _state.value = _state.value.copy(translating = _state.value.translating - messageId)
                }
            }
        }
    }

    fun hideTranslation(messageId: Int) {
        val s = _state.value
        // Removes both the shown translation and the in-flight marker for the message.
        _state.value =
            s.copy(translations = s.translations - messageId, translating = s.translating - messageId)
    }

    // ---- Save / bookmark ----

    private fun startSaved() {
        savedJob?.cancel()
        savedJob = viewModelScope.launch {
            // Loading runs in a child coroutine while observation starts at once.
            if (!savedRepo.loaded) launch { savedRepo.list() }
            savedRepo.saved.collect { ids ->
                _state.value = _state.value.copy(saved = ids.filter { it.startsWith("dm:") }.mapNotNull { it.substringAfter(':').toIntOrNull() }.toSet())
            }
        }
    }

    fun toggleSave(messageId: Int) {
        if (messageId <= 0) return
        viewModelScope.launch {
            // Success data is the new saved flag: true emits Saved and false emits Unsaved.
            when (val res = savedRepo.toggle("dm", messageId)) {
                is ApiResult.Success -> _events.tryEmit(
                    if (res.data) DmRoomEvent.Saved else DmRoomEvent.Unsaved
                )
                is ApiResult.Error -> {
                    _state.value = _state.value.copy(error = res.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Applies only to the user's own sent messages with a positive id. A placeholder with the send
     * time and the peer's name shows at once. The server result is applied only if seenInfo still
     * refers to this message, so a dismissal or a newer request wins.
     */
    fun loadSeenInfo(messageId: Int) {
        val s = _state.value
        val message = messages.value.value.firstOrNull { it.id == messageId } ?: return
        if (message.senderUserId != s.myUserId) return
        if (message.isPending || message.isFailed || messageId <= 0) return
        seenJob?.cancel()
        // A blank peer name becomes null instead of an empty label.
        _state.value = s.copy(seenInfo = DmSeenInfo(messageId = messageId, sentAt = message.createdAt, readAt = null, readerName = s.otherUserName.ifBlank { null }), seenInfoLoading = true)
        seenJob = viewModelScope.launch {
            when (val result = repo.getReadStatus(messageId, s.otherUserName)) {
                is ApiResult.Success -> {
                    val current = _state.value.seenInfo ?: return@launch
                    if (current.messageId != messageId) return@launch
                    _state.value = _state.value.copy(
                        seenInfo = current.copy(readAt = result.data.readAt, readerName = result.data.receiverName?.takeIf { it.isNotBlank() } ?: current.readerName),
                        seenInfoLoading = false,
                    )
                }
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message, seenInfoLoading = false)
                else -> _state.value = _state.value.copy(seenInfoLoading = false)
            }
        }
    }

    fun dismissSeenInfo() {
        seenJob?.cancel()
        _state.value = _state.value.copy(seenInfo = null, seenInfoLoading = false)
    }

    private fun startContactNote(otherUserId: Int) {
        noteJob?.cancel()
        noteJob = viewModelScope.launch {
            // Loading runs in a child coroutine while observation starts at once.
            launch { loadContactNote(otherUserId) }
            contactNotesRepo.observe(otherUserId).collect { note ->
                _state.value = _state.value.copy(contactNote = note)
            }
        }
    }

    fun saveContactNote(note: String) {
        val otherUserId = _state.value.otherUserId
        if (otherUserId == 0) return
        // An empty note after trimming is still sent to the repository and reported as
        // NoteRemoved.
        val trimmed = note.trim()
        viewModelScope.launch {
            when (val r = contactNotesRepo.set(otherUserId, trimmed)) {
                is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
                else -> _events.tryEmit(
                    if (trimmed.isEmpty()) DmRoomEvent.NoteRemoved else DmRoomEvent.NoteSaved,
                )
            }
        }
    }

    fun startRecording() {
        // A second start while recording is ignored. Exceptions from the recorder's start become a
        // user-facing error.
        if (_state.value.recording) return
        runCatching { audioRecorder.start() }
            .onSuccess {
                _state.value = _state.value.copy(recording = true, recordingSeconds = 0, error = null)
                recordingTickJob?.cancel()
                recordingTickJob = viewModelScope.launch {
                    // The loop ends by itself once the recorder stops, and it is also cancelled on
                    // stop or cancel.
                    while (audioRecorder.isRecording) {
                        _state.value = _state.value.copy(recordingSeconds = audioRecorder.elapsedSeconds)
                        delay(500)
                    }
                }
            }
            .onFailure { err ->
                _state.value = _state.value.copy(error = err.toUserMessage())
            }
    }

    fun finishRecording() {
        // Nothing is sent when recording was not active or the recorder returned no file.
        val file = stopRecordingFile() ?: return
        sendVoice(file)
    }

    fun finishRecordingForPreview(): File? {
        // The counter has to be read before stopRecordingFile, which resets recordingSeconds to 0.
        val seconds = _state.value.recordingSeconds
        val file = stopRecordingFile() ?: return null
        val durationMs = voiceDurationMs(file, seconds)
        _state.value = _state.value.copy(voicePreview = DmVoicePreview(file, durationMs))
        return file
    }

    fun sendVoice(file: File) {
        // Non-blank draft text becomes the voice caption and is cleared along with the draft
        // store. The reply in state is attached, and sendAttachment then clears it.
        _state.value = _state.value.copy(voicePreview = null)
        val trimmed = _state.value.draft.trim()
        val caption = trimmed.ifEmpty { null }
        if (caption != null) {
            _state.value = _state.value.copy(draft = "")
            clearDraftStore()
        }
        sendAttachment(Uri.fromFile(file), DmAttachmentKind.AUDIO, caption, _state.value.replyTo)
    }

    fun discardVoicePreview() {
        val preview = _state.value.voicePreview ?: return
        _state.value = _state.value.copy(voicePreview = null)
        // The file is deleted off the main thread. The preview has already been removed from
        // state.
        viewModelScope.launch(Dispatchers.IO) {
            preview.file.delete()
        }
    }

    private fun stopRecordingFile(): File? {
        // Returns null when not recording. Otherwise the recorder is stopped and the counters
        // reset, and a null file also sets the "Recording too short" error.
        if (!_state.value.recording) return null
        recordingTickJob?.cancel()
        val f = audioRecorder.stop()
        _state.value = _state.value.copy(recording = false, recordingSeconds = 0)
        if (f == null) _state.value = _state.value.copy(error = "Recording too short")
        return f
    }

    // Reads the clip duration in ms; falls back to the seconds counter (at least one second).
    private fun voiceDurationMs(f: File, fallbackSec: Int): Int {
        // With no readable duration, a counter of 7 gives 7000 ms and a counter of 0 gives 1000
        // ms.
        val mmr = MediaMetadataRetriever()
        val ms = runCatching {
            mmr.setDataSource(f.absolutePath)
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
        }.getOrDefault(0)
        // Release is attempted even when reading the metadata failed, and its own failure is
        // ignored.
        runCatching { mmr.release() }
        return ms.takeIf { it > 0 } ?: (fallbackSec * 1000).coerceAtLeast(1000)
    }

    /** Cancel recording: stop, discard buffer, and reset UI voice flags. */
    fun cancelRecording() {
        // Stops the ticker first so it cannot write seconds after the flags are reset.
        recordingTickJob?.cancel()
        audioRecorder.cancel()
        _state.value = _state.value.copy(recording = false, recordingSeconds = 0)
    }

    /**
     * Returns the Job so a caller such as pull-to-refresh can wait for completion.
     */
    fun refresh(): Job = viewModelScope.launch { refreshNow() }

    private fun startSendDispatcher() {
        // Started at most once per ViewModel. Each job reads the ids from the state at dequeue
        // time and is skipped when the repository reports it already dispatching. One job is sent
        // at a time, and finishSend settles the error and progress entry after each.
        if (dispatcherJob != null) return
        dispatcherJob = viewModelScope.launch {
            for (job in sendQueue) {
                val s = _state.value
                if (repo.isDispatching(job.pendingId)) continue
                when (job) {
                    is DmSendJob.Text -> { val rid = job.pendingId; repo.sendPending(rid, s.myUserId, s.mySchoolId).also { finishSend(rid, it) } }
                }
            }
        }
    }

    /**
     * Does nothing before start. Success and error both end loading and settle the first-unread
     * marker with complete=true against the cache. Only success marks the conversation read, in
     * its own coroutine, so this call returns without waiting for it.
     */
    internal suspend fun refreshNow() {
        val s = _state.value
        if (s.myUserId == 0 || s.otherUserId == 0) return
        val res = repo.refreshConversation(s.myUserId, s.otherUserId)

        when (res) {
            is ApiResult.Success -> {
                _state.value = _state.value.copy(loadingFromNetwork = false)
                // Recompute the first-unread marker after the conversation sync.
                resolveFirstUnread(s.myUserId, s.otherUserId, true)
                viewModelScope.launch { markConversationRead(s) }
            }
            is ApiResult.Error   -> {
                _state.value = _state.value.copy(loadingFromNetwork = false, error = res.message)
                resolveFirstUnread(s.myUserId, s.otherUserId, true)
            }
            else -> { _state.value = _state.value.copy(loadingFromNetwork = false) }
        }
    }

    /** Resolves a media path to its full URL. */
    fun resolveUrl(path: String): String = DirectMessageRepository.resolveMediaUrl(path)

    /**
     * Downloads the file at [absUrl] into the cache and returns a `content://` Uri for it
     * from FileProvider together with its guessed MIME type, or null on failure.
     */
    suspend fun resolveLocalContentUri(absUrl: String, fileName: String?): Pair<Uri, String>? {
        // Without a file name, the last URL segment is used, e.g. ".../files/a.pdf" gives "a.pdf".
        // getUriForFile throws when the authority or path is not configured for FileProvider, and
        // that case also returns null.
        val file = repo.downloadToCache(absUrl, fileName ?: absUrl.substringAfterLast('/')) ?: return null
        val authority = "${appContext.packageName}.fileprovider"
        val contentUri = runCatching { FileProvider.getUriForFile(appContext, authority, file) }.getOrNull() ?: return null
        return contentUri to DirectMessageRepository.guessMime(file.name)
    }

    /**
     * The draft is written directly here, bypassing the debounce. The message-flow job needs no
     * explicit cancel because its parent is the job of viewModelScope, which is cancelled on
     * clear.
     */
    override fun onCleared() {
        super.onCleared()
        // Persist the unsent draft for this peer, unless a message is being edited.
        val st = _state.value
        if (st.otherUserId != 0 && st.editing == null) drafts.set("dm:${st.otherUserId}", st.draft)
        realtime.blur()
        poller.stop()
        recordingTickJob?.cancel()
        pollJob?.cancel()
        reactionsJob?.cancel()
        presenceJob?.cancel()
        muteJob?.cancel()
        draftJob?.cancel()
        searchJob?.cancel()
        pinsJob?.cancel()
        savedJob?.cancel()
        noteJob?.cancel()
        seenJob?.cancel()
        dispatcherJob?.cancel()
        // Closing the channel also ends the dispatcher's for-loop.
        sendQueue.close()
        // Any recording still running is discarded, not sent.
        audioRecorder.cancel()
        // Drop any staged-but-unsent voice cache file so it doesn't leak in cacheDir.
        st.voicePreview?.let { runCatching { it.file.delete() } }
    }
}
