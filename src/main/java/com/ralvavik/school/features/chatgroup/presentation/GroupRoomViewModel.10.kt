package com.ralvavik.school.features.chatgroup.presentation

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatcommon.presentation.mediaTypeLabel
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GroupRoomViewModel(
    private val repo: ChatGroupRepository,
    private val muteRepo: MuteRepository,
    private val drafts: ChatDrafts,
) : ViewModel() {

    private val _state = MutableStateFlow(GroupRoomUiState())
    private var draftJob: Job? = null
    private var searchJob: Job? = null

    fun closeSearch() {
        searchJob?.cancel()
        _state.update { it.copy(showSearch = false, searchQuery = "", searchHits = emptyList(), searchIndex = 0) }
    }

    fun setSearchQuery(q: String) {
        _state.update { it.copy(searchQuery = q) }
        // Cancel before the blank check so a pending search for an older query cannot overwrite
        // the cleared hits.
        searchJob?.cancel()
        if (q.isBlank()) {
            _state.update { it.copy(searchHits = emptyList(), searchIndex = 0) }
            return
        }
        searchJob = viewModelScope.launch {
            // Typing within 250 ms cancels this job, so only the last query is searched.
            delay(250)
            val hits = repo.search(_state.value.chatGroupId, q).map { it.id }
            _state.update { it.copy(searchHits = hits, searchIndex = 0) }
        }
    }

    /**
     * Previous moves to a higher hit index and next moves to a lower one.
     */
    fun searchPrev() = stepSearch(+1)
    fun searchNext() = stepSearch(-1)
    private fun stepSearch(delta: Int) {
        val s = _state.value
        val n = s.searchHits.size
        if (n == 0) return
        // Wraps around in both directions.
        val i = ((s.searchIndex + delta) % n + n) % n
        _state.update { it.copy(searchIndex = i) }
    }

    // ── Mute actions ────────────────────────────────────────────────────────────
    fun mute(durationMs: Long?) = viewModelScope.launch { applyMute(durationMs) }

    fun unmute() = viewModelScope.launch {
        when (val res = muteRepo.unmute(getMuteScope())) {
            is ApiResult.Error -> _state.update { it.copy(roomActionError = res.message) }
            is ApiResult.Success -> _state.update { it.copy(roomActionNotice = GroupRoomNotice.UNMUTED) }
        }
    }

    // ── Attachments ──────────────────────────────────────────────────────────────
    fun sendAttachment(uri: Uri, kind: GroupAttachmentKind, caption: String? = null) {
        // The reply is cleared after it is read, so in a multi-attachment send only the first item
        // carries it.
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
        // Both sides are trimmed, so surrounding whitespace does not stop the draft from being
        // cleared.
        if (cap.isNotEmpty() && cap == _state.value.draft.trim()) {
            _state.update { it.copy(draft = "") }
            draftJob?.cancel()
            drafts.clear(getDraftScope())
        }
    }

    private fun sendAttachmentInternal(
        uri: Uri,
        kind: GroupAttachmentKind,
        caption: String?,
        reply: UiReplyPreview?,
    ) {
        // This snapshot is also passed to the upload, so later state changes do not affect this
        // send.
        val s0 = _state.value
        // Zero counts as an unset id, and nothing is sent until both ids are set.
        if (s0.myUserId == 0 || s0.chatGroupId == 0) return
        val attachmentType = when (kind) {
            GroupAttachmentKind.IMAGE -> "image"
            GroupAttachmentKind.AUDIO -> "audio"
            GroupAttachmentKind.FILE -> "file"
            GroupAttachmentKind.VIDEO -> "video"
        }
        _state.update { it.copy(roomActionError = null) }
        viewModelScope.launch {
            val localId = try {
                repo.enqueueLocalMedia(
                    s0.chatGroupId,
                    s0.myUserId,
                    s0.myUserName,
                    uri,
                    attachmentType,
                    caption,
                    reply?.messageId,
                    reply?.text ?: reply?.mediaType?.let { mediaTypeLabel(it) },
                    reply?.senderName,
                )
            } catch (e: Exception) {
                // When enqueueing fails, no progress entry is added and no upload starts.
                _state.value = _state.value.copy(roomActionError = e.toUserMessage())
                return@launch
            }
            _state.value = _state.value.copy(mediaProgress = _state.value.mediaProgress + (localId to 0f))
            // Upload runs in its own child job.
            launch { uploadAttachment(localId, s0) }
        }
    }

}
