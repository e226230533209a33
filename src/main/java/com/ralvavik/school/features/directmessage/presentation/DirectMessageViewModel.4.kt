package com.ralvavik.school.features.directmessage.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DirectMessageViewModel(
    private val repo: DirectMessageRepository,
) : ViewModel() {

    // Draft text held aside while an existing message is being edited.
    private var savedDraft: String? = null
    private var typingSent = false

    private val _state = MutableStateFlow(DirectMessageUiState())
    private val messages: StateFlow<StateFlow<List<DirectMessage>>> =
        MutableStateFlow<StateFlow<List<DirectMessage>>>(MutableStateFlow(emptyList()))
    /**
     * Unbounded, so trySend in send() never drops a job for lack of buffer space.
     */
    private val sendQueue = Channel<DmSendJob>(Channel.UNLIMITED)

    fun send() {
        val s = _state.value
        val text = s.draft.trim()
        if (text.isEmpty()) return
        // A zero id means the user or conversation is not known yet, so nothing is sent.
        if (s.myUserId == 0 || s.otherUserId == 0) return
        val editing = s.editing
        if (editing != null) {
            // Editing state is cleared and the held-aside draft restored before the network call,
            // so the UI leaves edit mode at once; a failure only sets error.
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
            // The message is stored locally first and the queue carries only its local id, so the
            // pending row exists before any send attempt.
            val localId = repo.enqueueLocalText(
                s.myUserId,
                s.otherUserId,
                s.myUserName,
                text,
                reply?.id?.takeIf { it > 0 },
                reply?.let { replyPreviewText(it) },
                reply?.let { replySender(it) },
            )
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
     * Network failures leave the existing error untouched; the progress entry is dropped whether
     * the send succeeded or not.
     */
    private fun finishSend(pendingId: Int, res: ApiResult<Int>) {
        _state.value = _state.value.copy(
            error = if (res is ApiResult.Error && !res.isNetworkFailure()) res.message else _state.value.error,
            mediaProgress = _state.value.mediaProgress - pendingId
        )
    }

    fun cancelUpload(pendingId: Int): Job = viewModelScope.launch {
        val msg = messages.value.value.firstOrNull { it.id == pendingId }
        // Pending rows are discarded only when they hold a local file attachment; the progress
        // entry is removed either way.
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
}
