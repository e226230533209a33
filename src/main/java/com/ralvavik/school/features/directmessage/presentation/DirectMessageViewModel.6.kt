package com.ralvavik.school.features.directmessage.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DirectMessageViewModel : ViewModel() {

    internal lateinit var repo: DirectMessageRepository
    private lateinit var groupRepo: ChatGroupRepository

    internal lateinit var _state: MutableStateFlow<DirectMessageUiState>
    private lateinit var messages: StateFlow<StateFlow<List<DirectMessage>>>
    internal lateinit var _events: MutableSharedFlow<DmRoomEvent>
    private var searchJob: Job? = null

    internal suspend fun forwardOnce(messageId: Int, target: ForwardTarget): Boolean {
        val s = _state.value
        val source = messages.value.value.firstOrNull { it.id == messageId } ?: return false
        // Deleted, pending or failed messages are never forwarded, and nothing is forwarded while
        // myUserId is 0.
        if (source.isDeleted || source.isPending || source.isFailed || s.myUserId == 0) return false
        val text = source.messageText?.trim().orEmpty()
        // Local `file://` attachments are not forwarded.
        val safeAttachments = source.attachments
            .filterNot { it.filePath.startsWith("file://", ignoreCase = true) }
        if (safeAttachments.isEmpty()) {
            // If all attachments were local files and there is no text, nothing is left to
            // forward.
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
        // Every attachment is sent, even after one fails. Sends that already went through are not
        // undone when a later one fails.
        val results = safeAttachments.mapIndexed { i, att ->
            repo.forwardAttachment(
                senderId = s.myUserId, receiverId = target.id,
                senderName = s.myUserName, senderSchoolId = s.mySchoolId,
                attachment = att,
                caption = if (i == 0) text else null, // caption rides only the first file
            )
        }
        // Returns true only when every attachment send succeeded.
        return results.all { it is ApiResult.Success }
    }

    fun openSearch() {
        _state.value = _state.value.copy(
            searchActive = true, searchQuery = "",
            searchHits = emptyList(), searchIndex = 0,
        )
    }

    fun closeSearch() {
        searchJob?.cancel()
        _state.value = _state.value.copy(
            searchActive = false, searchQuery = "",
            searchHits = emptyList(), searchIndex = 0,
        )
    }

    fun setSearchQuery(q: String) {
        _state.value = _state.value.copy(searchQuery = q)
        // Each keystroke cancels the previous search and restarts the 300 ms wait.
        searchJob?.cancel()
        if (q.isBlank()) {
            _state.value = _state.value.copy(searchHits = emptyList(), searchIndex = 0)
            return
        }
        val s = _state.value
        searchJob = viewModelScope.launch {
            delay(300) // debounce
            // The user ids come from the state read before launch, but the query check below reads
            // the live state. A slower, older search can never overwrite hits for a newer query.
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
        // Moving forward wraps around. With 3 hits, going forward from index 2 gives (2 + 1) % 3 =
        // 0.
        _state.value = s.copy(searchIndex = (s.searchIndex + 1) % s.searchHits.size)
    }

    fun searchPrev() {
        val s = _state.value
        if (s.searchHits.isEmpty()) return
        _state.value = s.copy(
            searchIndex = (s.searchIndex - 1 + s.searchHits.size) % s.searchHits.size
        )
    }

    fun clearChat() {
        val s = _state.value
        // Does nothing unless both user ids are non-zero.
        if (s.myUserId == 0 || s.otherUserId == 0) return
        viewModelScope.launch {
            val result = repo.clearConversation(s.myUserId, s.otherUserId)
            when (result) {
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message)
                else -> {
                    // Drops the reply, edit and selection so none of them outlives the cleared
                    // conversation.
                    _state.value = _state.value.copy(
                        replyingTo = null, editingMessage = null, selectedMessage = null,
                    )
                    // Tell the screen the chat was cleared.
                    _events.tryEmit(DmRoomEvent.ChatCleared)
                }
            }
        }
    }

}
