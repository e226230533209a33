package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.ralvavik.school.core.notifications.PendingShare
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class GroupRoomViewModel @Inject constructor(
    internal val repo: ChatGroupRepository,
    private val auth: AuthSessionManager,
    savedStateHandle: SavedStateHandle,
    private val drafts: com.ralvavik.school.features.chatcommon.presentation.ChatDrafts,
    private val transcriber: com.ralvavik.school.features.chatcommon.presentation.VoiceTranscriber,
    private val realtime: com.ralvavik.school.core.realtime.RealtimeManager,
) : ViewModel() {

    internal val _state = MutableStateFlow(GroupRoomUiState())
    val state: StateFlow<GroupRoomUiState> = _state.asStateFlow()

    // Flux courant de la liste des messages affichés
    private val _messages = MutableStateFlow<StateFlow<List<GroupMessage>>>(MutableStateFlow(emptyList()))
    val messages: StateFlow<StateFlow<List<GroupMessage>>> = _messages.asStateFlow()

    // Nombre de messages rendus visibles dans la liste
    private val visibleLimit = MutableStateFlow(PAGE_SIZE)

    private var reactionsJob: Job? = null

    private val groupArgs: GroupRoomArgs = savedStateHandle.toRoute()

    /*******************************
     * Draft (brouillon du composer)
     *******************************/

    private var draftJob: Job? = null
    private var typingSent = false
    private var lastTypingMs = 0L

    // INITIALISATION

    init {
        val myId = auth.getCurrentUserId() ?: 0
        _state.value = _state.value.copy(
            myUserId = myId,
            chatGroupId = groupArgs.chatGroupId,
            groupName = java.net.URLDecoder.decode(groupArgs.groupName, "UTF-8")
        )
        SelectedGroupHolder.setName(java.net.URLDecoder.decode(groupArgs.groupName, "UTF-8"))

        // A user id of 0 means no session. Nothing is loaded and the state keeps 0.
        if (myId != 0) {
            viewModelScope.launch {
                val initialDraft = drafts.get(getDraftScope())
                // The saved draft applies only if nothing was typed before it loaded, so it never
                // overwrites fresh input.
                if (_state.value.draft.isEmpty()) _state.value = _state.value.copy(draft = initialDraft)
            }
            loadMessages()
            startReactionsSync()
            syncGroupInfo()
        }
    }

    private fun startReactionsSync() {
        // Cancels the previous collector so two syncs never run at once.
        reactionsJob?.cancel()
        reactionsJob = viewModelScope.launch {
            // Follows whichever list flow is current. The ids filter means reactions reload only
            // when the set of reacted messages changes.
            _messages.flatMapLatest { it }
                .map { msgs -> msgs.filter { it.hasReactions }.map { it.id } }
                .distinctUntilChanged()
                .collect { ids ->
                    coroutineScope {
                        ids.forEach { msgId ->
                            launch { repo.loadReactions(msgId) }
                        }
                    }
                }
        }
    }

    /*******************************
     * Pagination (ancienne page)
     *******************************/

    private var loadingOlder = false
    private var olderExhausted = false
    fun loadOlder() {
        val s = _state.value
        if (loadingOlder || s.myUserId == 0 || s.chatGroupId == 0) return
        loadingOlder = true
        viewModelScope.launch {
            try {
                val cached = repo.countCached(s.chatGroupId)
                // If the cache holds more than is shown, widen the window by one page before
                // asking the network.
                if (cached > messages.value.value.size) { visibleLimit.value += PAGE_SIZE }
                // No network call while the cache still exceeds the window, or once a fetch has
                // returned nothing.
                if (cached > visibleLimit.value || olderExhausted) return@launch
                val res = repo.loadOlderPage(s.chatGroupId, s.myUserId)
                if (res is com.ralvavik.school.network.ApiResult.Success) {
                    val prepended = res.data
                    // Zero prepended marks the end of history, and nothing here clears that flag
                    // again.
                    if (prepended == 0) olderExhausted = true
                    else if (cached + prepended > visibleLimit.value) visibleLimit.value += PAGE_SIZE
                }
            } finally {
                // Reset in finally so a failed or cancelled load doesn't block later calls.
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
        if (messages.value.value.any { it.id == messageId }) return true
        val s = _state.value
        if (s.chatGroupId == 0) return false
        if (!repo.isCached(s.chatGroupId, messageId)) return false
        val newer = repo.countNewerThan(s.chatGroupId, messageId)
        // The + 1 counts the target bubble itself on top of the newer ones.
        if (newer + 1 > visibleLimit.value) {
            // Grows the window to a whole number of pages with margin beyond the target. For
            // example, newer = 100 gives (141 / 80 + 1) * 80 = 160, and newer = 39 gives (80 / 80
            // + 1) * 80 = 160.
            visibleLimit.value = ((newer + 41) / PAGE_SIZE + 1) * PAGE_SIZE
        }
        // Waits on the current inner list flow, so a swapped list is still followed. A timeout
        // yields null, which makes the result false.
        return withTimeoutOrNull(ENSURE_TIMEOUT_MS) {
            _messages.flatMapLatest { it }.first { list -> list.any { it.id == messageId } }
        } != null
    }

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
                            description = g.description, avatarUrl = g.avatarUrl
                        )
                    }
                    SelectedGroupHolder.setName(g.name)
                }
            }
            else -> Unit
        }
    }

    fun notifyTyping(isTyping: Boolean) {
        val gid = _state.value.chatGroupId
        if (gid != 0) realtime.typingGroup(gid, isTyping)
    }

    /** Prend le partage « à envoyer dans ce groupe » (avec son texte) en attente. */
    fun consumePendingShare() {
        val s = _state.value
        if (s.myUserId == 0 || s.chatGroupId == 0) return
        val pending = PendingShare.consume("group:${s.chatGroupId}") ?: return
        pending.text?.takeIf { it.isNotBlank() }?.let { updateDraft(it) }
        // valueOf throws if the name matches no GroupAttachmentKind constant.
        val kind = GroupAttachmentKind.valueOf(PendingShare.kindName(pending.mimeType))
        pending.uris.forEach { sendAttachment(it, kind) }
    }

    fun updateDraft(s: String) {
        _state.value = _state.value.copy(draft = s)
        val now = System.currentTimeMillis()
        // "Stopped typing" is sent only if "typing" was sent before.
        if (s.isBlank()) { if (typingSent) { typingSent = false; notifyTyping(false) } }
        else if (!typingSent || now - lastTypingMs > TYPING_STOP_DELAY_MS) {
            typingSent = true; lastTypingMs = now; notifyTyping(true)
        }
        draftJob?.cancel()
        // Runs after the pending save is cancelled, so nothing is saved while editing a message.
        if (_state.value.editingMessageId != null) return
        draftJob = viewModelScope.launch {
            // Each keystroke restarts this 300 ms wait, and only the last text gets saved.
            kotlinx.coroutines.delay(DRAFT_SAVE_DEBOUNCE_MS)
            drafts.set(getDraftScope(), s)
        }
    }

    private fun stopTyping() {
        if (typingSent) {
            typingSent = false
            notifyTyping(false)
        }
    }
}

private const val PAGE_SIZE = 80
private const val ENSURE_TIMEOUT_MS = 1_500L
private const val DRAFT_SAVE_DEBOUNCE_MS = 300L
private const val TYPING_STOP_DELAY_MS = 2_500L
