package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.chat.ScheduledMessagesRepository
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatcommon.presentation.ScheduledItem
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GroupRoomViewModel(
    private val chatSettingsRepo: ChatSettingsRepository,
    private val scheduledRepo: ScheduledMessagesRepository,
    private val drafts: ChatDrafts,
) : ViewModel() {

    private val _state = MutableStateFlow(GroupRoomUiState())
    val state: StateFlow<GroupRoomUiState> = _state.asStateFlow()

    private var draftJob: Job? = null

    fun schedule(sendAtEpochMs: Long, repeat: String) {
        // Snapshot taken before the sheet closes; the request uses this draft and chatGroupId even
        // if state changes while it runs.
        val s = _state.value
        val text = s.draft.trim()
        // The sheet closes even when the empty-draft or zero-id checks below send nothing.
        _state.update { it.copy(showSchedule = false) }
        if (text.isEmpty()) return
        if (s.chatGroupId == 0) return
        viewModelScope.launch {
            when (val result = scheduledRepo.create("group", s.chatGroupId, null, text, sendAtEpochMs, repeat)) {
                is ApiResult.Success -> {
                    // Cancelled before clearing so a pending draft job cannot run after the draft
                    // is cleared.
                    draftJob?.cancel()
                    drafts.clear(getDraftScope())
                    stopTyping()
                    _state.update {
                        it.copy(
                            notice = GroupRoomNotice.SCHEDULED,
                            draft = "",
                            replyTo = null,
                            scheduledAt = sendAtEpochMs,
                        )
                    }
                    // Refresh the scheduled list if its sheet is showing.
                    if (_state.value.scheduledOpen) loadScheduled()
                }
                is ApiResult.Error -> _state.update { it.copy(error = result.message) }
            }
        }
    }

    fun openScheduled() {
        _state.update { it.copy(scheduledOpen = true, scheduledLoading = true) }
        loadScheduled()
    }

    fun closeScheduled() {
        _state.update { it.copy(scheduledOpen = false) }
    }

    /**
     * Reads chatGroupId when the coroutine runs, not when it is called.
     */
    private fun loadScheduled(): Job = viewModelScope.launch {
        val chatGroupId = _state.value.chatGroupId
        if (chatGroupId == 0) return@launch
        when (val result = scheduledRepo.list("group", chatGroupId)) {
            is ApiResult.Success -> _state.update { it.copy(scheduledLoading = false, scheduledItems = result.data) }
            is ApiResult.Error -> _state.update { it.copy(error = result.message, scheduledLoading = false) }
            else -> _state.update { it.copy(scheduledLoading = false) }
        }
    }

    /** Removes the item optimistically and restores the previous list if the cancel fails. */
    fun cancelScheduled(item: ScheduledItem): Job = viewModelScope.launch {
        // Kept to roll back on error; a rollback also replaces any list loaded while the cancel
        // was in flight.
        val previous = _state.value.scheduledItems
        _state.update { it.copy(scheduledItems = previous.filter { s -> s.id != item.id }) }
        when (val result = scheduledRepo.cancel(item.id)) {
            is ApiResult.Error -> _state.update { it.copy(error = result.message, scheduledItems = previous) }
            is ApiResult.Success -> _state.update { it.copy(notice = GroupRoomNotice.SCHEDULE_CANCELLED) }
        }
    }

    fun openChatSettings() {
        // Non-admins get no sheet and no settings request.
        if (!_state.value.iAmAdmin) return
        _state.update { it.copy(settingsOpen = true) }
        viewModelScope.launch {
            chatSettingsRepo.get("group", _state.value.chatGroupId)
        }
    }

    fun closeChatSettings() {
        // The sheet stays open while a save is in progress.
        if (!_state.value.settingsSaving) {
            _state.update { it.copy(settingsOpen = false) }
        }
    }
}
