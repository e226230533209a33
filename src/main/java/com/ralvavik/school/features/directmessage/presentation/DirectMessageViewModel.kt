package com.ralvavik.school.features.directmessage.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.ContactNotesRepository
import com.ralvavik.school.core.chat.SavedMessagesRepository
import com.ralvavik.school.core.chat.ScheduledMessagesRepository
import com.ralvavik.school.core.chat.TranslationRepository
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.core.presence.PresenceRepository
import com.ralvavik.school.core.reactions.ReactionsRepository
import com.ralvavik.school.core.realtime.RealtimeEvent
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.core.unread.ChatUnreadTotals
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class DirectMessageViewModel @Inject constructor(
    private val repo: DirectMessageRepository,
    private val groupRepo: ChatGroupRepository,
    private val session: SessionManager,
    private val realtime: RealtimeManager,
    private val realtimeEvents: RealtimeEvents,
    private val reactionsRepo: ReactionsRepository,
    private val presenceRepo: PresenceRepository,
    private val muteRepo: MuteRepository,
    private val drafts: ChatDrafts,
    private val scheduledRepo: ScheduledMessagesRepository,
    private val translationRepo: TranslationRepository,
    private val savedRepo: SavedMessagesRepository,
    private val contactNotesRepo: ContactNotesRepository,
    // El recorder de audio necesita el contexto de aplicación.
    @ApplicationContext private val appContext: Context,
    private val unreadTotals: ChatUnreadTotals
) : ViewModel() {

    private companion object {
        private const val INITIAL_WINDOW = 80
        private const val WINDOW_STEP = 80
    }

    /** Refresco periódico cada 30 s mientras la vista es visible. */
    private val poller = VisiblePoller(viewModelScope, 30000L) { refreshNow() }

    private val _state = MutableStateFlow(DirectMessageUiState())
    val state: StateFlow<DirectMessageUiState> = _state.asStateFlow()

    /** Se reemplaza por el flujo de mensajes de cada conversación al abrirla. */
    private val _messages = MutableStateFlow<StateFlow<List<DirectMessage>>>(
        flowOf(emptyList<DirectMessage>()).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    )
    val messages: StateFlow<StateFlow<List<DirectMessage>>> = _messages

    private var pollJob: Job? = null
    private var dispatcherJob: Job? = null
    private var unreadResolved: Boolean = false

    /** Estado de paginación de la ventana visible. */
    private var loadingOlder: Boolean = false
    private var olderExhausted: Boolean = false

    /** Reacciones del chat 1:1, indexadas por messageId. */
    val reactions: StateFlow<Map<Int, List<UiReaction>>> =
        _messages.flatMapLatest { msgsFlow -> reactionsRepo.observe("dm:${_state.value.otherUserId}", msgsFlow) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * When there is no collector, or when a collector exists and all 8 buffer slots are full,
     * tryEmit drops the event instead of suspending.
     */
    private val _events = MutableSharedFlow<DmRoomEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<DmRoomEvent> = _events.asSharedFlow()

    /**
     * The channel is unbounded, so queuing a send never suspends or fails for lack of capacity.
     */
    private val sendQueue = Channel<DmSendJob>(Channel.UNLIMITED)
    private val audioRecorder = AudioRecorder(appContext)
    private val refreshedReactionIds = HashSet<Int>()
    /**
     * Number of newest messages exposed, and each change re-subscribes the messages flow. For
     * example, with 200 stored messages and a limit of 80, only indexes 120..199 are shown.
     */
    private val visibleLimit = MutableStateFlow(INITIAL_WINDOW)

    private var reactionsJob: Job? = null
    private var presenceJob: Job? = null
    private var muteJob: Job? = null
    private var draftJob: Job? = null
    private var noteJob: Job? = null
    private var pinsJob: Job? = null
    private var recordingTickJob: Job? = null
    private var savedJob: Job? = null
    private var searchJob: Job? = null
    private var seenJob: Job? = null
    private var typingClearJob: Job? = null
    private var lastTypingMs: Long = 0L
    private var typingSent: Boolean = false
    private var savedDraft: String? = null

    private val draftScope get() = "dm:${_state.value.otherUserId}"

    fun start(otherUserId: Int, otherUserName: String) {
        // A repeat call for the same user after a session was found returns here and keeps the
        // current flows and state. myUserId stays 0 until startWith has run.
        if (_state.value.otherUserId == otherUserId && _state.value.myUserId != 0) return

        // With a cached user the conversation starts synchronously. Otherwise the session is
        // loaded in a coroutine first.
        val me = session.currentUserOrNull()
        if (me != null) {
            startWith(me, otherUserId, otherUserName)
        } else {
            viewModelScope.launch {
                val user = session.currentUser()
                if (user == null) {
                    // Without a session, the loading state is cleared and the error is shown, and
                    // no flows are started.
                    _state.value = _state.value.copy(loading = false, error = "Not logged in")
                    return@launch
                }
                startWith(user, otherUserId, otherUserName)
            }
        }
    }

    private fun startWith(me: User, otherUserId: Int, otherUserName: String) {
        // This replaces the whole state, so no field from the previous conversation survives. It
        // must come before the new messages flow is built, because the reactions key and
        // draftScope read otherUserId from this state.
        _state.value = DirectMessageUiState(
            loading = true,
            myUserId = me.id,
            myIsOwner = me.userTypeId == 1,
            schoolId = me.schoolId,
            myName = me.fullName,
            otherUserId = otherUserId,
            otherUserName = otherUserName
        )
        // Bookkeeping for each conversation is reset so flags from the previous chat do not carry
        // over.
        refreshedReactionIds.clear()
        unreadResolved = false
        // Ventana de paginación fresca por conversación
        visibleLimit.value = INITIAL_WINDOW
        // A new conversation can page older messages again.
        loadingOlder = false
        olderExhausted = false
        // Recompute messages flow for this conversation.
        _messages.value = visibleLimit
            .flatMapLatest { limit ->
                repo.observeMessages(me.id, otherUserId)
                    .map { lst -> if (lst.size > limit) lst.subList(lst.size - limit, lst.size) else lst }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        // Recupera el borrador guardado de esta conversación
        _state.value = _state.value.copy(draft = drafts.get(draftScope))

        // Precarga el compositor con un contenido compartido pendiente.
        consumePendingShare()

        // Resuelve el primer mensaje no leído de la conversación.
        viewModelScope.launch {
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
            refreshNow()
        }
        // Refresco periódico mientras la vista es visible, y foco del realtime en esta conversación.
        poller.start()
        // This uses the same "dm:<id>" key format as the drafts and reactions.
        realtime.focus("dm:$otherUserId")
        // Escucha los eventos realtime de esta conversación.
        pollJob?.cancel()
        // The collector for any previous conversation was cancelled just before this, so only
        // events for the current otherUserId are emitted.
        pollJob = viewModelScope.launch {
            realtimeEvents.events.collect { evt ->
                if (evt is RealtimeEvent.DirectMessageNew && evt.otherUserId == otherUserId) {
                    _events.tryEmit(DmRoomEvent.IncomingWhileOpen)
                }
            }
        }
    }

}
