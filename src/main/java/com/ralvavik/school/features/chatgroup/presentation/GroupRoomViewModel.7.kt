package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatcommon.presentation.mediaTypeLabel
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GroupRoomViewModel(
    private val repo: ChatGroupRepository,
    private val drafts: ChatDrafts,
) : ViewModel() {

    private val _state = MutableStateFlow(GroupRoomUiState())
    val state: StateFlow<GroupRoomUiState> = _state.asStateFlow()

    /**
     * Unbounded capacity, so trySend from send() never fails because the buffer is full.
     */
    private val sendQueue = Channel<GroupSendJob>(capacity = Int.MAX_VALUE)

    private var draftJob: Job? = null

    private var draftBeforeEdit: String = ""

    fun send() {
        val s = _state.value
        val text = s.draft.trim()
        // Nothing is sent for a blank draft or while the user or group id is still 0.
        if (text.isEmpty() || s.myUserId == 0 || s.chatGroupId == 0) return
        val editingId = s.editingMessageId
        if (editingId != null) {
            // Leaving edit mode: bring back the draft that was typed before editing started.
            _state.value = s.copy(editingMessageId = null, draft = draftBeforeEdit, error = null)
            // Reset so a later edit cannot restore text saved for this one.
            draftBeforeEdit = ""
            stopTyping()
            viewModelScope.launch {
                val res = repo.editMessage(editingId, s.myUserId, text)
                if (res is ApiResult.Error) {
                    _state.update { it.copy(error = res.message) }
                }
            }
            return
        }
        val reply = s.replyTo
        // The draft is cleared before launching, so a quick second tap sees an empty draft and
        // returns at the guard.
        _state.value = s.copy(draft = "", error = null, replyTo = null)
        // Cancelled before clearing so a pending draft write cannot land after the clear.
        draftJob?.cancel()
        drafts.clear(getDraftScope())
        stopTyping()
        viewModelScope.launch {
            val pendingId = repo.enqueueLocalText(
                chatGroupId = s.chatGroupId,
                senderId = s.myUserId,
                senderName = s.myUserName,
                text = text,
                replyToId = reply?.messageId,
                replyToText = reply?.let { it.text ?: it.mediaType?.let(::mediaTypeLabel) },
                replyToSenderName = reply?.senderName,
            )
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
     * Network failures keep the previous error instead of showing a new one. The progress entry is
     * always removed.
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
        viewModelScope.launch { repo.react(messageId, emoji) }

}
