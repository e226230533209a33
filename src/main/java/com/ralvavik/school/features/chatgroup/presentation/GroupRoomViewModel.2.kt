package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.chat.SavedMessagesRepository
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GroupRoomViewModel constructor(
    private val repo: ChatGroupRepository,
    private val muteRepo: MuteRepository,
    private val chatSettingsRepo: ChatSettingsRepository,
    private val savedRepo: SavedMessagesRepository,
    private val drafts: ChatDrafts,
    private val realtime: RealtimeManager,
    private val realtimeEvents: RealtimeEvents,
    private val poller: VisiblePoller,
) : ViewModel() {

    private val _state = MutableStateFlow(GroupRoomUiState())
    val state: StateFlow<GroupRoomUiState> = _state.asStateFlow()

    // Message stream of the open room; replaced each time a room is started.
    private val _messages = MutableStateFlow<StateFlow<List<GroupMessage>>>(MutableStateFlow(emptyList()))
    private val visibleLimit = MutableStateFlow(80)
    private var loadingOlder = false
    private var olderExhausted = false

    private var unreadAtOpen = 0
    private var unreadComputed = false
    private val refreshedReactionIds = HashSet<Int>()

    private var pinnedJob: Job? = null
    private var settingsJob: Job? = null
    private var muteJob: Job? = null
    private var pollJob: Job? = null

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun startWith(u: User, chatGroupId: Int, groupName: String) {
        // The group list hands over unread count, description and avatar only
        // for the group being opened; the holder is cleared either way.
        val sameGroup = SelectedGroupHolder.chatGroupId == chatGroupId
        unreadAtOpen = if (sameGroup) SelectedGroupHolder.unreadCount else 0
        unreadComputed = false
        val description = if (sameGroup) SelectedGroupHolder.description else null
        val avatarUrl = if (sameGroup) SelectedGroupHolder.avatarUrl else null
        SelectedGroupHolder.unreadCount = 0
        SelectedGroupHolder.description = null
        SelectedGroupHolder.avatarUrl = null
        refreshedReactionIds.clear()
        loadingOlder = false
        olderExhausted = false
        // Reset before the new message flow is built so the first query uses the initial page size
        // of 80.
        visibleLimit.value = 80
        _state.value = GroupRoomUiState(
            loading = true,
            meId = u.id,
            meSchoolId = u.schoolId,
            meName = u.fullName,
            chatGroupId = chatGroupId,
            groupName = groupName,
            groupDescription = description,
            groupAvatarUrl = avatarUrl,
            isDirector = u.userTypeId == 1,
            meUserTypeId = u.userTypeId,
        )
        // Each change of visibleLimit re-runs observeMessages with the new limit, and
        // flatMapLatest drops the query for the old limit.
        _messages.value = visibleLimit
            .flatMapLatest { limit -> repo.observeMessages(chatGroupId, limit) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        // Drafts are keyed per group, so each room restores its own unsent text.
        _state.update { it.copy(draft = drafts.get("group:$chatGroupId")) }
        consumePendingShare()

        viewModelScope.launch { computeFirstUnread(false) }

        // Fill in name, description, avatar and admin flag from the cached group list.
        viewModelScope.launch {
            val groups = repo.getCachedMyGroups(u.id)
            val item = groups?.firstOrNull { it.chatGroupId == chatGroupId } ?: return@launch
            // The name passed in wins unless it is blank, while cached description and avatar
            // replace the handed-over ones. Admin is only ever turned on here, never cleared.
            _state.update { st ->
                st.copy(
                    groupName = st.groupName.ifBlank { item.name },
                    groupDescription = item.description ?: st.groupDescription,
                    groupAvatarUrl = item.avatarUrl ?: st.groupAvatarUrl,
                    iAmAdmin = st.iAmAdmin || item.isAdmin,
                )
            }
        }

        // Cancel the previous room's collector first, or the pinned messages of the earlier group
        // would keep overwriting this room's state.
        pinnedJob?.cancel()
        pinnedJob = viewModelScope.launch {
            repo.observeAllPinned(chatGroupId).collect { pinned ->
                _state.update { it.copy(pinnedMessages = pinned) }
            }
        }
        // The result is not used here; the synced pinned messages reach state through the observer
        // above.
        viewModelScope.launch { repo.syncPinned(chatGroupId) }

        // Cancelled for the same reason as pinnedJob, so only the open group's settings are
        // collected.
        settingsJob?.cancel()
        settingsJob = viewModelScope.launch {
            chatSettingsRepo.observe("group", chatGroupId).collect { settings ->
                _state.update { it.copy(chatSettings = settings) }
            }
        }
        // The fetched settings reach state through the observe collector, not through this return
        // value.
        viewModelScope.launch { chatSettingsRepo.get("group", chatGroupId) }

        viewModelScope.launch {
            // Saved messages are fetched only once per repository, not on every room open.
            if (!savedRepo.loaded) savedRepo.list()
        }

        // Cancelled so a previous group's mute flag cannot overwrite myGroupMuted.
        muteJob?.cancel()
        muteJob = viewModelScope.launch {
            muteRepo.isMuted(MuteRepository.scopeGroup(chatGroupId)).collect { muted ->
                _state.update { it.copy(myGroupMuted = muted) }
            }
        }
        viewModelScope.launch {
            if (!muteRepo.loaded) muteRepo.load()
        }

        startSendDispatcher()
        startReactionsSync()
        viewModelScope.launch { refreshNow() }
        reloadMembers(silent = true)
        poller.start()
        realtime.joinGroup(chatGroupId)
        realtime.focus("group:$chatGroupId")

        // Cancelled so events keep refreshing only the latest group, not every group opened
        // before.
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            realtimeEvents.events.collect { event ->
                // Only events for the open group trigger a refresh.
                if (event.chatGroupId == chatGroupId) refreshNow()
            }
        }
    }

    private companion object
}
