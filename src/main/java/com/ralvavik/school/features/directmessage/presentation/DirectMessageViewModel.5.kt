package com.ralvavik.school.features.directmessage.presentation

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.network.toUserMessage
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DirectMessageViewModel(
    private val repo: DirectMessageRepository,
    private val groupRepo: ChatGroupRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(DirectMessageUiState())
    /**
     * One slot with DROP_OLDEST means tryEmit never fails; if events arrive with no collector,
     * only the newest is kept.
     */
    private val _events = MutableSharedFlow<DmRoomEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun sendAttachment(uri: Uri, kind: DmAttachmentKind, caption: String?, replyTo: DirectMessage?) {
        val s = _state.value
        // Zero means an id is not known yet, so nothing is sent.
        if (s.myUserId == 0 || s.otherUserId == 0) return
        val type = when (kind) {
            DmAttachmentKind.IMAGE -> "image"
            DmAttachmentKind.AUDIO -> "audio"
            DmAttachmentKind.FILE -> "file"
            DmAttachmentKind.VIDEO -> "video"
        }
        // A blank or whitespace-only caption is sent as null.
        val cap = caption?.trim()?.takeIf { it.isNotBlank() }
        // Reply and error are cleared before enqueueing, but the snapshot s still holds the values
        // used below.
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
                // On failure no progress entry is added and no upload starts.
                _state.value = _state.value.copy(error = e.toUserMessage())
                return@launch
            }
            // State is re-read because it may have changed while enqueueing; progress for the new
            // local id starts at 0.
            _state.value = _state.value.copy(mediaProgress = _state.value.mediaProgress + (localId to 0f))
            launch { sendAttachmentProgress(localId, s) }
        }
    }

    fun deleteMessage(messageId: Int, forEveryone: Boolean) {
        val s = _state.value
        if (s.myUserId == 0) return
        // Edit and reply states that point at the deleted message are dropped first.
        if (s.editing?.id == messageId) cancelEdit()
        if (s.replyTo?.id == messageId) cancelReply()
        viewModelScope.launch { deleteMessageRemote(forEveryone, messageId, s) }
    }

    fun loadForwardTargets(includeGroups: Boolean) {
        val s = _state.value
        if (s.myUserId == 0) return
        viewModelScope.launch {
            val me = s.myUserId
            // Chats are loaded first; groups only when requested.
            val cached = repo.getCachedMyChats(me).orEmpty()
            val chats = cached
                .filter { it.friendUserId > 0 }
                .map {
                    ForwardTarget(
                        kind = "dm",
                        targetId = it.friendUserId,
                        name = it.friendName,
                        imageUrl = resolveImageUrl(it.friendImageUrl),
                        role = it.friendRole,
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
                            targetId = it.chatGroupId,
                            name = it.name,
                            imageUrl = resolveImageUrl(it.avatarUrl),
                        )
                    }
            }
            // Direct chats always come before groups, and the whole list is replaced.
            _state.value = _state.value.copy(forwardTargets = chats + groups)
        }
    }

    fun forwardMessages(messageIds: List<Int>, targets: List<ForwardTarget>) {
        // Non-positive ids are dropped, duplicates removed and order made ascending, e.g. [5, 0,
        // 3, 5] becomes [3, 5].
        val ids = messageIds.filter { it > 0 }.distinct().sorted()
        if (ids.isEmpty() || targets.isEmpty()) return
        viewModelScope.launch { sendForwardMessages(targets, ids) }
    }

    // Thin wrapper over forwardOnce that reports the outcome.
    fun forward(messageId: Int, target: ForwardTarget) {
        viewModelScope.launch {
            if (forwardOnce(messageId, target)) {
                _events.tryEmit(DmRoomEvent.Forwarded(target.name))
            } else {
                _state.value = _state.value.copy(error = "Forward failed")
            }
        }
    }

}
