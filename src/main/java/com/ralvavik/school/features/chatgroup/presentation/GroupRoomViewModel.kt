package com.ralvavik.school.features.chatgroup.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.chat.SavedMessagesRepository
import com.ralvavik.school.core.chat.ScheduledMessagesRepository
import com.ralvavik.school.core.chat.TranslationRepository
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.core.reactions.ReactionsRepository
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.core.unread.ChatUnreadTotals
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel for one group chat room. It stays empty until start() supplies the group and a
 * signed-in user.
 */
class GroupRoomViewModel @Inject constructor(
    private val repo: ChatGroupRepository,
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
    private val unreadTotals: ChatUnreadTotals
) : ViewModel() {

    private companion object {
        const val INITIAL_WINDOW = 80
        const val REACTION_CONTEXT = "group"
        const val SETTINGS_CONTEXT = "group"
        const val WINDOW_STEP = 80
    }

    private var dispatcherJob: Job? = null
    private var draftJob: Job? = null
    private var forwardIds: List<Int>? = null
    private var lastTypingMs: Long = 0L
    private var loadingOlder: Boolean = false
    private var memberSearchJob: Job? = null
    private var muteJob: Job? = null
    private var olderExhausted: Boolean = false
    private var pinnedJob: Job? = null
    private var pollJob: Job? = null
    private var reactionsJob: Job? = null
    private var recordingTickJob: Job? = null
    private var searchJob: Job? = null
    private var settingsJob: Job? = null
    private var typingSent: Boolean = false
    private var unreadAtOpen: Int = 0
    private var unreadComputed: Boolean = false

    // refreshes the room every 30 s while it is visible
    private val poller = VisiblePoller(viewModelScope, 30_000L) { refreshNow() }

    private val _state = MutableStateFlow(GroupRoomUiState())
    val state: StateFlow<GroupRoomUiState> = _state.asStateFlow()

    /**
     * This is a flow of flows. Before start, it holds an already-started empty list, so collectors
     * and the reactions pipeline get an empty list instead of waiting.
     */
    private val _messages = MutableStateFlow<StateFlow<List<GroupMessage>>>(
        flowOf(emptyList<GroupMessage>()).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    )
    val messages: StateFlow<StateFlow<List<GroupMessage>>> = _messages

    // recompute only when the loaded message ids change
    @OptIn(ExperimentalCoroutinesApi::class)
    val reactions: StateFlow<Map<Int, List<UiReaction>>> = _messages
        .flatMapLatest { it }
        .map { msgs -> msgs.map { it.chatMessageId } }
        .distinctUntilChanged()
        .flatMapLatest { ids -> flow { emit(reactionsRepo.fetchForGroup(ids)) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * The order of this list decides which message `pinned` exposes. An empty list makes `pinned`
     * null.
     */
    private val _pins = MutableStateFlow<List<GroupMessage>>(emptyList())
    val pins: StateFlow<List<GroupMessage>> = _pins.asStateFlow()
    // first pin, or null when nothing is pinned
    val pinned: StateFlow<GroupMessage?> = _pins.map { it.firstOrNull() }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val saved: StateFlow<Set<String>> = savedRepo.getSaved()

    /**
     * The channel is unbounded, so queueing a send never suspends and never fails for lack of
     * room.
     */
    private val sendQueue = Channel<GroupSendJob>(Channel.UNLIMITED)

    /**
     * The recorder is built from the application context, so it does not keep an Activity alive
     * for the ViewModel's longer lifetime.
     */
    private val audioRecorder = AudioRecorder(appContext)

    // the draft stashed away while editing a message
    private var draftBeforeEdit: String = ""

    /**
     * The window starts at INITIAL_WINDOW (80).
     */
    private val visibleLimit = MutableStateFlow(INITIAL_WINDOW)
    private val refreshedReactionIds = HashSet<Int>()
    private val classForwardTargets = HashMap<Int, Triple<Int, Int, Int>>()

    // this room's scope key for the shared composer draft store
    private val draftScope: String get() = "group:${_state.value.chatGroupId}"

    // mute scope key for this group chat
    internal val muteScope: String get() = MuteRepository.scopeGroup(_state.value.chatGroupId)

    fun start(chatGroupId: Int, groupName: String) {
        // Calling start again for the same group is a no-op once a user id is set. A myUserId of 0
        // means no start has finished yet, so the call goes ahead.
        if (_state.value.chatGroupId == chatGroupId && _state.value.myUserId != 0) return
        val cached = session.currentUserOrNull()
        // A cached user starts the room at once. Otherwise the user lookup suspends, so it runs in
        // a coroutine.
        if (cached != null) { startWith(cached, chatGroupId, groupName); return }
        viewModelScope.launch {
            val u = session.currentUser()
            // With no user, loading stops and an error is shown. startWith is never reached.
            if (u == null) {
                _state.value = _state.value.copy(loading = false, error = "Not logged in")
                return@launch
            }
            startWith(u, chatGroupId, groupName)
        }
    }
}
