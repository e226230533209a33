package com.ralvavik.school.features.chatgroup.presentation

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.chatgroup.domain.model.GroupMember
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GroupRoomViewModel(
    app: Application,
    savedState: SavedStateHandle
) : ViewModel() {

    private val repo = ChatGroupRepository(app.applicationContext)
    private val userRepo = FriendshipRepository(app.applicationContext)
    /**
     * This throws at construction if the saved state has no "chatGroupId".
     */
    private val _state = MutableStateFlow(GroupRoomUiState(isLoading = true, chatGroupId = checkNotNull(savedState["chatGroupId"])))
    private val state: StateFlow<GroupRoomUiState> = _state

    fun demoteMember(targetUserId: Int) = viewModelScope.launch {
        // Any result other than Error reloads the members.
        when (val r = repo.demoteMember(state.value.chatGroupId, state.value.myUserId, targetUserId)) {
            is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
            else               -> reloadMembers()
        }
    }

    fun setCanPost(targetUserId: Int, canPost: Boolean) = viewModelScope.launch {
        // A returned role of "poster" or "member" (any case) sets the matching notice. Any other
        // role keeps the previous notice.
        when (val r = repo.setCanPost(state.value.chatGroupId, targetUserId, canPost)) {
            is ApiResult.Success -> {
                // Optimistically update the one member's role locally, then re-sync.
                _state.update { s ->
                    s.copy(
                        members = s.members.map { m ->
                            if (m.userId == targetUserId) m.copy(role = r.data) else m
                        },
                        notice = if (r.data.equals("poster", true)) GroupRoomNotice.CAN_POST_ALLOWED
                        else if (r.data.equals("member", true)) GroupRoomNotice.CAN_POST_REVOKED
                        else s.notice
                    )
                }
                reloadMembers(silent = true)
            }
            is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            else -> Unit
        }
    }

    fun openAdd()  { _state.value = _state.value.copy(showAdd = true) }
    fun closeAdd() { _state.value = _state.value.copy(showAdd = false, addQuery = "", addResults = emptyList()) }

    private var memberSearchJob: Job? = null

    fun setAddQuery(q: String) {
        _state.value = _state.value.copy(addQuery = q)
        // Cancelling the previous search means only the latest query's results reach the state. A
        // keystroke within the 280 ms delay cancels the pending job before any request is sent.
        memberSearchJob?.cancel()
        // A blank query clears the results and the spinner right away, with no request.
        if (q.isBlank()) {
            _state.value = _state.value.copy(addResults = emptyList(), addSearching = false)
            return
        }
        memberSearchJob = viewModelScope.launch {
            // Debounce typing before searching.
            delay(280)
            _state.value = _state.value.copy(addSearching = true)
            // The user and school ids are read after the delay, so they reflect the state at
            // search time.
            val s = state.value
            when (val r = userRepo.searchUsers(s.myUserId, s.mySchoolId, q.trim())) {
                is ApiResult.Success -> _state.value = _state.value.copy(addResults = r.data, addSearching = false)
                is ApiResult.Error   -> _state.value = _state.value.copy(addSearching = false, error = r.message)
                else -> _state.value = _state.value.copy(addSearching = false)
            }
        }
    }

    suspend fun addOne(targetUserId: Int): Boolean {
        val s = state.value
        // Any result other than ApiResult.Error counts as added.
        return repo.addMemberToGroup(s.chatGroupId, s.myUserId, targetUserId) !is ApiResult.Error
    }

    fun refreshMembers() = viewModelScope.launch { reloadMembers() }

}
