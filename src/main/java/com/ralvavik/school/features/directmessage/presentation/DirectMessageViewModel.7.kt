package com.ralvavik.school.features.directmessage.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.ScheduledMessagesRepository
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DirectMessageViewModel(
    private val repo: DirectMessageRepository
) : ViewModel() {

    private var typingSent = false
    private var pinsJob: Job? = null
    private val scheduledRepo: ScheduledMessagesRepository

    private val _state: MutableStateFlow<DirectMessageUiState>
    private val messages: StateFlow<StateFlow<List<DirectMessage>>>
    private val _events: MutableSharedFlow<DmRoomEvent>

    private fun startPins(meUserId: Int, otherUserId: Int) {
        // Cancelling first stops a restart from leaving duplicate collectors.
        pinsJob?.cancel()
        pinsJob = viewModelScope.launch {
            // collect suspends until its flow ends, so this one runs in a child coroutine to let
            // both streams run together.
            launch { repo.pinned(meUserId, otherUserId).collect { pins -> onPinsChanged(pins) } }
            repo.observePinned(meUserId, otherUserId).collect { pins ->
                _state.update { st ->
                    val seen = st.pins.toSet()
                    val added = pins.filter { it !in seen }
                    // Newly seen pins from the other user flash first, else any new pin. The index
                    // is clamped to the new list: with an index of 2 and a list shrunk to one pin
                    // it becomes 0, and maxOf keeps the upper bound at 0 when the list is empty.
                    st.copy(pins = pins, flashPin = added.firstOrNull { it.senderId != st.myUserId } ?: added.firstOrNull(), pinIndex = st.pinIndex.coerceIn(0, maxOf(0, pins.size - 1)))
                }
            }
        }
    }

    fun togglePin(messageId: Int) {
        val st = _state.value
        // Falls back to the pins so a pinned message that isn't in the loaded list can still be
        // toggled.
        val msg = messages.value.value.firstOrNull { it.id == messageId } ?: st.pins.firstOrNull { it.id == messageId } ?: return
        if (msg.isDeleted || msg.isPending || msg.isFailed || st.myUserId == 0) return
        // The new state is the opposite of the locally known one.
        val pin = !msg.isPinned
        viewModelScope.launch {
            when (val result = repo.togglePin(messageId, st.myUserId, pin)) {
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message)
                else -> _events.tryEmit(if (pin) DmRoomEvent.Pinned else DmRoomEvent.Unpinned)
            }
        }
    }

    /** Unpins [messageId] regardless of its current pin state. */
    fun unpin(messageId: Int) {
        val st = _state.value
        if (st.myUserId == 0 || messageId <= 0) return
        viewModelScope.launch {
            when (val result = repo.togglePin(messageId, st.myUserId, false)) {
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message)
                else -> _events.tryEmit(DmRoomEvent.Unpinned)
            }
        }
    }

    /** Advances to the next pin, wrapping around; does nothing with fewer than two pins. */
    fun advancePin() {
        val st = _state.value
        val n = st.pins.size
        if (n <= 1) return
        // With 3 pins, index 2 wraps to 0.
        _state.value = st.copy(pinIndex = (st.pinIndex + 1) % n)
    }

    /** Makes the pinned message [messageId] the current one, if it is pinned. */
    fun selectPin(messageId: Int) {
        val idx = _state.value.pins.indexOfFirst { it.id == messageId }
        if (idx >= 0) _state.value = _state.value.copy(pinIndex = idx)
    }

    // ---- scheduled messages ------------------------------------------------

    /** Schedule the current draft to send at [sendAtMs] (ms) instead of immediately. */
    fun schedule(sendAtMs: Long, repeat: String = "none") {
        val st = _state.value
        val text = st.draft.trim()
        if (text.isEmpty() || st.editing != null || st.myUserId == 0 || st.otherUserId == 0) return
        viewModelScope.launch {
            when (val result = scheduledRepo.create("dm", st.otherUserId, null, text, sendAtMs, repeat)) {
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message)
                else -> {
                    // The draft is cleared only on success, so a failed schedule keeps the text.
                    _state.value = _state.value.copy(error = null, draft = "", replyingTo = null)
                    clearDraftStore()
                    // Clears the typing signal only if one was sent.
                    if (typingSent) { typingSent = false; notifyTyping(false) }
                    _events.tryEmit(DmRoomEvent.Scheduled(sendAtMs))
                    loadScheduled()
                }
            }
        }
    }

    /** Load this thread's scheduled (not-yet-sent) messages. */
    fun loadScheduled() {
        val st = _state.value
        if (st.otherUserId == 0) return
        // Every result branch below resets this flag.
        _state.value = st.copy(scheduledLoading = true)
        viewModelScope.launch {
            when (val result = scheduledRepo.list("dm", st.otherUserId)) {
                is ApiResult.Success -> _state.value = _state.value.copy(scheduled = result.data, scheduledLoading = false)
                is ApiResult.Error -> _state.value = _state.value.copy(scheduledLoading = false, error = result.message)
                else -> _state.value = _state.value.copy(scheduledLoading = false)
            }
        }
    }

}
