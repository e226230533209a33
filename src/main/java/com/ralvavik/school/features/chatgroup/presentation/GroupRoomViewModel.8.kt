package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatcommon.presentation.ReadByRow
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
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

    private val _state = MutableStateFlow(GroupRoomUiState())
    val state: StateFlow<GroupRoomUiState> = _state.asStateFlow()

    fun delete(messageId: Int, forEveryone: Boolean): Job = viewModelScope.launch {
        // Edit and reply state are cleared first so the composer never keeps pointing at the
        // message being deleted.
        if (_state.value.editingMessageId == messageId) cancelEdit()
        if (_state.value.replyTo?.messageId == messageId) cancelReply()

        // Only positive ids go to deleteForEveryone; a non-positive id always falls through to
        // deleteForMe, even when forEveryone is true.
        if (forEveryone && messageId > 0) {
            val me = _state.value.myUserId
            when (val res = repo.deleteForEveryone(messageId, me)) {
                is ApiResult.Error   -> _state.update { it.copy(error = res.message) }
                is ApiResult.Success -> _state.update { it.copy(notice = GroupRoomNotice.DELETED_EVERYONE) }
                else -> Unit
            }
        } else {
            // The deleteForMe result is not inspected, so no notice or error is set on this path.
            repo.deleteForMe(messageId)
        }
    }

    fun togglePin(messageId: Int): Job = viewModelScope.launch {
        val message = findMessage(messageId) ?: return@launch
        // The new pin state is the inverse of the message's current flag; an unknown id returns
        // early without calling the repository.
        val nextState = !message.isPinned
        val me = _state.value.myUserId
        when (val r = repo.togglePin(messageId = messageId, currentUserId = me, newPinState = nextState)) {
            is ApiResult.Error   -> _state.update { it.copy(error = r.message) }
            is ApiResult.Success -> _state.update {
                it.copy(notice = if (nextState) GroupRoomNotice.PINNED else GroupRoomNotice.UNPINNED)
            }
            else -> Unit
        }
    }

    fun unpin(messageId: Int) = viewModelScope.launch {
        val me = _state.value.myUserId
        // Always sends false, so no message lookup is needed and the call works even when the
        // message is not found locally.
        when (val r = repo.togglePin(messageId = messageId, currentUserId = me, newPinState = false)) {
            is ApiResult.Error   -> _state.update { it.copy(error = r.message) }
            is ApiResult.Success -> _state.update { it.copy(notice = GroupRoomNotice.UNPINNED) }
            else -> Unit
        }
    }

    /**
     * Opens the read-by sheet and loads who has read the message. The
     * current user is filtered out.
     */
    fun openReadBy(messageId: Int) {
        // Non-positive ids return before the sheet opens.
        if (messageId <= 0) return
        _state.update {
            // Rows are cleared up front so rows from a previous message never show while loading.
            it.copy(showReadBy = true, isReadByLoading = true, readByRows = emptyList())
        }
        viewModelScope.launch {
            when (val r = repo.getReadStatus(messageId)) {
                is ApiResult.Success -> {
                    val me = _state.value.myUserId
                    // For membership lookup to populate userRole
                    val roleById = _state.value.members.associate { it.userId to it.userRole }
                    _state.update { current ->
                        val rows = r.data
                            .filter { it.userId != me }
                            .map {
                                // A reader who is not in members gets a null role, and a blank
                                // resolved image URL becomes null.
                                ReadByRow(
                                    it.userId,
                                    it.userName,
                                    repo.resolveMediaUrl(it.userImageUrl).ifBlank { null },
                                    it.readAt,
                                    roleById[it.userId],
                                )
                            }
                        current.copy(isReadByLoading = false, readByRows = rows)
                    }
                }
                is ApiResult.Error -> _state.update { it.copy(isReadByLoading = false, error = r.message) }
                else -> _state.update { it.copy(isReadByLoading = false) }
            }
        }
    }

    fun closeReadBy() {
        _state.update { it.copy(showReadBy = false, readByRows = emptyList()) }
    }
}
