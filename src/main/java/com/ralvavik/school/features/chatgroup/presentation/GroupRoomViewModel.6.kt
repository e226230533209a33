package com.ralvavik.school.features.chatgroup.presentation

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatcommon.presentation.uiAttachmentType
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GroupRoomViewModel(
    private val repo: ChatGroupRepository,
) : ViewModel() {
    private var draftJob: Job? = null

    private val _state = MutableStateFlow(GroupRoomUiState())
    val state: StateFlow<GroupRoomUiState> = _state.asStateFlow()

    // Composer text saved when an edit starts, restored by cancelEdit.
    private var draftBeforeEdit: String = ""

    fun addUser(targetUserId: Int): Job =
        viewModelScope.launch {
            // This snapshot supplies only the ids. Later writes re-read _state.value, so changes
            // made while the request runs are not overwritten.
            val ctx = _state.value
            val res = repo.addMemberToGroup(ctx.chatGroupId, ctx.myUserId, targetUserId)
            if (res is ApiResult.Error) {
                _state.value = _state.value.copy(errorMessage = res.message)
            } else {
                // The added user leaves the search results, so they cannot be added twice.
                _state.value = _state.value.copy(
                    addResults = _state.value.addResults.filterNot { it.userId == targetUserId },
                )
                reloadMembers()
            }
        }

    fun openDeleteConfirm() {
        _state.update { it.copy(showDeleteConfirm = true) }
    }

    fun closeDeleteConfirm() {
        _state.update { it.copy(showDeleteConfirm = false) }
    }

    fun deleteGroup(): Job =
        viewModelScope.launch {
            val ctx = _state.value
            val res = repo.deleteGroup(ctx.chatGroupId, ctx.myUserId)
            if (res is ApiResult.Error) {
                _state.value = _state.value.copy(
                    errorMessage = res.message,
                    showDeleteConfirm = false,
                )
            } else {
                _state.value = _state.value.copy(
                    showGroupInfo = false,
                    groupDeleted = true,
                    showDeleteConfirm = false,
                )
            }
        }

    fun openEditGroup() {
        _state.update { it.copy(showEditGroup = true) }
    }

    fun closeEditGroup() {
        if (_state.value.editGroupSaving) return
        _state.update { it.copy(showEditGroup = false) }
    }

    fun saveGroupInfo(name: String, description: String?, photo: Uri?) {
        val ctx = _state.value
        val trimmed = name.trim()
        // A blank name, a save already in progress or a group id of 0 sends no request.
        if (trimmed.isEmpty() || ctx.editGroupSaving || ctx.chatGroupId == 0) return
        // editGroupSaving is set before launching. A second tap hits the guard above, and
        // closeEditGroup keeps the dialog open until the save finishes.
        _state.update { it.copy(errorMessage = null, editGroupSaving = true) }
        viewModelScope.launch {
            when (val res = repo.editGroupInfo(chatGroupId = ctx.chatGroupId,
            trimmedName = trimmed,
            description = description,
            photoUri = photo)) {
                is ApiResult.Success -> {
                    val updated = _state.value.copy(
                        editGroupSaving = false,
                        showEditGroup = false,
                        groupProfileImage = res.data.groupProfileImage.ifBlank {
                            _state.value.groupProfileImage
                        },
                    )
                    _state.value = updated
                    // The get-copy-put on the shared conversation map runs under the map's lock,
                    // so another writer cannot slip in between the read and the write and lose its
                    // change.
                    synchronized(conversationState()) {
                        val key = conversationId()
                        val current = conversationState()[key]
                        if (current != null) {
                            conversationState()[key] = current.copy(
                                groups = current.groups.map {
                                    if (it.id == ctx.chatGroupId) {
                                        it.copy(
                                            groupName = updated.groupName,
                                            groupDescription = updated.groupDescription,
                                            groupProfileImage = updated.groupProfileImage ?: it.groupProfileImage,
                                        )
                                    } else it
                                },
                            )
                        }
                    }
                    reloadMembers()
                }

                is ApiResult.Error -> _state.value = _state.value.copy(
                    editGroupSaving = false,
                    editGroupError = res.message,
                )

                ApiResult.Unauthenticated -> _state.value = _state.value.copy(
                    editGroupSaving = false,
                    editGroupError = "Session expirée.",
                )
            }
        }
    }

    fun replyTo(messageId: Int) {
        // Unknown or deleted messages cannot be replied to.
        val preview = findMessage(messageId)?.takeIf { !it.isDeleted }?.toReplyPreview() ?: return
        // Replying and editing never run at once. Starting a reply ends the edit and restores the
        // saved draft, and startEdit clears replyingTo.
        if (_state.value.editingMessageId != null) cancelEdit()
        _state.update { it.copy(replyingTo = preview) }
    }

    fun cancelReply() {
        _state.update { it.copy(replyingTo = null) }
    }

    fun startEdit(messageId: Int) {
        val message = findMessage(messageId) ?: return
        // The composer text is saved only when no edit is active. Switching from one edit to
        // another still restores the text typed before the first edit.
        if (_state.value.editingMessageId == null) {
            draftBeforeEdit = _state.value.draft
        }
        draftJob?.cancel()
        _state.update {
            it.copy(
                editingMessageId = messageId,
                draft = message.messageText ?: "",
                replyingTo = null,
            )
        }
    }

    fun cancelEdit() {
        if (_state.value.editingMessageId == null) return
        _state.update {
            it.copy(
                editingMessageId = null,
                draft = draftBeforeEdit,
            )
        }
        draftBeforeEdit = ""
    }

    private fun GroupMessage.toReplyPreview(): UiReplyPreview {
        val attachment = attachments.firstOrNull()
        return UiReplyPreview(
            messageId = id,
            senderName = senderName,
            snippet = messageText?.takeIf { it.isNotBlank() },
            attachmentType = attachment?.let { uiAttachmentType(it.attachmentType, it.fileName) }
                ?: messageType.takeUnless { it == "text" }?.let(::uiAttachmentType),
        )
    }
}
