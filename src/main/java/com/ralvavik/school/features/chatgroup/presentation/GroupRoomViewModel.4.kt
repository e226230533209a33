package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import com.ralvavik.school.features.review.data.repository.ReviewRepository
import com.ralvavik.school.network.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GroupRoomViewModel @Inject constructor(
    private val repo: ChatGroupRepository,
    private val reviewRepo: ReviewRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val _state = MutableStateFlow(GroupRoomUiState())

    /** Clear the success/notice banner once it has been shown. */
    fun consumeNotice() { _state.update { it.copy(notice = null, noticeDetail = null) } }

    /** Clear the error banner. */
    fun consumeError() { _state.update { it.copy(error = null) } }

    private fun findMessage(messageId: Int): GroupMessage? = messages.value.value.firstOrNull { it.id == messageId }

    /**
     * The loading flag is set before the request starts, so the sheet shows progress at once.
     */
    fun openMembers() { _state.value = _state.value.copy(showMembers = true, isLoadingMembers = true); reloadMembers() }
    /**
     * Query and search results are reset so the next opening starts with an empty search, while
     * the loaded member list is kept.
     */
    fun closeMembers() {
        _state.value = _state.value.copy(
            showMembers = false,
            showAddMembers = false,
            memberQuery = "",
            memberSearchResults = emptyList(),
        )
    }

    /** @param silent when true, a failed load does not show the error banner. */
    private fun reloadMembers(silent: Boolean = false) {
        // On failure the previous member list is kept and only the loading flag is cleared. Silent
        // mode suppresses just the banner.
        viewModelScope.launch {
            // The group ID is read when the coroutine runs, not when the reload was requested.
            when (val r = repo.getGroupMembers(_state.value.chatGroupId)) {
                is ApiResult.Success -> {
                    // Admin and poster flags come only from the fetched list. If the current user
                    // is absent from it, both become false.
                    val me = _state.value.myUserId
                    _state.value = _state.value.copy(
                        isLoadingMembers = false,
                        members = r.data,
                        isMyAdmin = r.data.any { it.userId == me && it.isAdmin },
                        isMyPoster = r.data.any { it.userId == me && it.isPoster },
                    )
                }
                is ApiResult.Error -> _state.value =
                    if (silent) _state.value.copy(isLoadingMembers = false)
                    else _state.value.copy(error = r.message, isLoadingMembers = false)
                else -> _state.value = _state.value.copy(isLoadingMembers = false)
            }
        }
    }

    /** @param targetUserId the user ID of the member to remove. */
    fun removeMember(targetUserId: Int) = viewModelScope.launch {
        // Any non-error result, not only success, triggers a reload so the list and role flags
        // match the server.
        when (val r = repo.removeMember(_state.value.chatGroupId, _state.value.myUserId, targetUserId)) {
            is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
            else -> reloadMembers()
        }
    }

    /**
     * A successful leave hides the members sheet and sets didLeave instead of reloading members.
     */
    fun leaveGroup() = viewModelScope.launch {
        // Leaving removes the current user, who is both the actor and the target.
        when (val r = repo.removeMember(_state.value.chatGroupId, _state.value.myUserId, _state.value.myUserId)) {
            is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
            else -> _state.value = _state.value.copy(showMembers = false, didLeave = true)
        }
    }

    fun promoteMember(targetUserId: Int) = viewModelScope.launch {
        when (val r = repo.promoteMember(_state.value.chatGroupId, _state.value.myUserId, targetUserId)) {
            is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
            else -> reloadMembers()
        }
    }

    fun transferOwnership(targetUserId: Int) = viewModelScope.launch {
        // Unlike the other member actions, the acting user's ID is not sent.
        when (val r = repo.transferOwnership(_state.value.chatGroupId, targetUserId)) {
            is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
            else -> reloadMembers()
        }
    }

}
