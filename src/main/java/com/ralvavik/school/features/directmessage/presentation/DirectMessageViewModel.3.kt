package com.ralvavik.school.features.directmessage.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.notifications.PendingShare
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Screen state and actions for one direct-message conversation. */
class DirectMessageViewModel(
    private val realtime: RealtimeManager,
    internal val muteRepo: MuteRepository,
    private val drafts: ChatDrafts,
) : ViewModel() {

    private val _state = MutableStateFlow(DirectMessageUiState())
    /**
     * tryEmit never suspends. With more than 8 undelivered events, the oldest are dropped.
     */
    private val _events = MutableSharedFlow<DmRoomEvent>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    // Holds the current conversation's message flow.
    private val messages: StateFlow<StateFlow<List<DirectMessage>>>

    private var muteJob: Job? = null
    private var draftJob: Job? = null
    private var typingSent = false
    private var lastTypingMs = 0L
    private var savedDraft: String? = null

    /** Observes whether this conversation is muted, loading the mute list first if needed. */
    private fun startMute(otherUserId: Int) {
        // Cancelling first keeps a previous conversation's observer from overwriting isMuted.
        muteJob?.cancel()
        muteJob = viewModelScope.launch {
            val scope = MuteRepository.scopeDm(otherUserId)
            // The load runs as a child so collection starts at once, and isMuted updates once the
            // list arrives.
            if (!muteRepo.loaded) launch { muteRepo.load() }
            muteRepo.isMuted(scope).collect { new ->
                _state.value = _state.value.copy(isMuted = new)
            }
        }
    }

    /** Mutes the conversation with the other user for [durationMs]. */
    fun mute(durationMs: Long?) {
        val otherUserId = _state.value.otherUserId
        if (otherUserId == 0) return
        viewModelScope.launch {
            val scope = MuteRepository.scopeDm(otherUserId)
            val result = muteRepo.mute(scope, durationMs)
            if (result is ApiResult.Error) {
                _state.value = _state.value.copy(messageError = result.message)
            }
        }
    }

    fun unmute() {
        val otherUserId = _state.value.otherUserId
        if (otherUserId == 0) return
        viewModelScope.launch {
            val scope = MuteRepository.scopeDm(otherUserId)
            when (val result = muteRepo.unmute(scope)) {
                is ApiResult.Error -> _state.value = _state.value.copy(messageError = result.message)
                else -> _events.tryEmit(DmRoomEvent.Unmuted)
            }
        }
    }

    /** Fire-and-forget typing indicator to the other peer. No-op until the room is resolved. */
    fun notifyTyping(isTyping: Boolean) {
        val other = _state.value.otherUserId.takeIf { it != 0 } ?: return
        realtime.typingDm(other, isTyping)
    }

    /** Applies a pending share for this conversation: its text becomes the draft, its files are sent. */
    fun consumePendingShare() {
        // The share is looked up only once both user ids are known, by the key "dm:" plus the
        // other user id.
        if (_state.value.myUserId != 0 && _state.value.otherUserId != 0) {
            val share = PendingShare.consume("dm:" + _state.value.otherUserId) ?: return
            share.text?.takeIf { it.isNotBlank() }?.let { updateDraft(it) }
            // Every file gets one kind, derived from the share's single mime type.
            val kind = DmAttachmentKind.valueOf(PendingShare.kindName(share.mimeType))
            for (uri in share.uris) {
                sendAttachment(uri, kind, message = null)
            }
        }
    }

    /** Updates the draft, sends a throttled typing indicator, and debounce-persists it. */
    fun updateDraft(s: String) {
        _state.value = _state.value.copy(draft = s)
        val now = System.currentTimeMillis()
        // A stop is sent only if a start was sent before.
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
        draftJob?.cancel()
        // Persist the composer draft. Never overwritten while editing (the saved draft is
        // restored on cancel).
        if (_state.value.editing == null) {
            val other = _state.value.otherUserId
            if (other != 0) {
                // The scope is read before launching, so the delayed write uses the scope current
                // at this keystroke.
                val userId = getDraftScope()
                draftJob = viewModelScope.launch {
                    // Each keystroke cancels the previous write, so only a draft left unchanged
                    // for 300 ms is persisted.
                    delay(300)
                    drafts.set(userId, s)
                }
            }
        }
    }

    /** Deletes the persisted draft so a reopened chat starts empty. */
    private fun clearDraftStore() {
        draftJob?.cancel()
        val other = _state.value.otherUserId
        if (other != 0) {
            val userId = getDraftScope()
            drafts.clear(userId)
        }
    }

    // ── Reply ───────────────────────────────────────────────────────────────────

    fun setReplyTo(messageId: Int) {
        val source = messages.value.value.firstOrNull { it.id == messageId } ?: return
        // Deleted, pending and failed messages cannot be replied to.
        if (source.isDeleted || source.isPending || source.isFailed) return
        _state.value = _state.value.copy(replyTo = source)
    }

    fun cancelReply() {
        _state.value = _state.value.copy(replyTo = null)
    }

    // ── Edit ────────────────────────────────────────────────────────────────────

    fun startEdit(messageId: Int) {
        val current = _state.value
        val source = messages.value.value.firstOrNull { it.id == messageId } ?: return
        val text = source.messageText.orEmpty()
        // Only your own, non-deleted messages with non-blank text and a positive id can be edited.
        if (source.senderUserId != current.myUserId || source.isDeleted ||
            text.isBlank() || source.id <= 0
        ) return
        // The draft is saved only on the first edit, so switching to edit another message still
        // restores the original composer text.
        if (current.editing == null) savedDraft = current.draft
        draftJob?.cancel()
        _state.value = current.copy(editing = source, draft = text, replyTo = null)
    }

    fun cancelEdit() {
        val current = _state.value
        if (current.editing == null) return
        // Without a saved draft the composer is cleared.
        _state.value = current.copy(editing = null, draft = savedDraft ?: "")
        savedDraft = null
    }

    private fun replyPreviewText(m: DirectMessage): String? {
        // Non-blank text wins over the type label.
        m.messageText?.takeIf { it.isNotBlank() }?.let { return it }
        return when (m.messageType.lowercase()) {
            "image" -> "📷 Photo"
            "video" -> "🎬 Video"
            "audio" -> "🎤 Voice"
            "file" -> "📎 ${m.attachments.firstOrNull()?.fileName ?: "File"}"
            else -> null
        }
    }

    private fun replySender(m: DirectMessage): String? {
        return if (m.senderUserId == _state.value.myUserId) {
            // A blank own name falls back to the message's sender name.
            _state.value.myUserName.ifBlank { m.senderName }
        } else {
            m.senderName ?: _state.value.otherUserName
        }
    }

    private companion object

}
