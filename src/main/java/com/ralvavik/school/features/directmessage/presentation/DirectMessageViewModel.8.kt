package com.ralvavik.school.features.directmessage.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.SavedMessagesRepository
import com.ralvavik.school.core.chat.ScheduledMessagesRepository
import com.ralvavik.school.core.chat.TranslationRepository
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DirectMessageViewModel : ViewModel() {

    private val scheduledRepo: ScheduledMessagesRepository = Inject.scheduledMessages()
    private var savedJob: Job? = null

    private val translationRepo: TranslationRepository = Inject.translation()
    private val savedRepo: SavedMessagesRepository = Inject.savedMessages()

    private val senderId: Int = Inject.preferences().getUserId()

    private val _state = MutableStateFlow(DirectMessageUiState(senderId = senderId))
    /**
     * With no collector an event is dropped; the buffer of 8 lets tryEmit succeed while collectors
     * lag.
     */
    private val _events = MutableSharedFlow<DmRoomEvent>(extraBufferCapacity = 8)

    private lateinit var messages: StateFlow<StateFlow<List<DirectMessage>>>

    // ---- Schedule (delayed send) ----

    fun cancelScheduled(id: Int) {
        // Optimistic remove from the list; the previous list comes back if the cancel fails.
        val prev = _state.value.scheduled
        _state.value = _state.value.copy(scheduled = prev.filterNot { s -> s.id == id })
        viewModelScope.launch {
            val res = scheduledRepo.cancel(id)
            if (res is ApiResult.Error) {
                _state.value = _state.value.copy(error = res.message, scheduled = prev)
            } else {
                _events.tryEmit(DmRoomEvent.ScheduleCancelled)
            }
        }
    }

    // ---- Single-hop translation ----

    fun translate(messageId: Int) {
        val s = _state.value
        // A second tap on a translated message hides it instead of translating again.
        if (s.translations.containsKey(messageId)) { hideTranslation(messageId); return }
        // A request already in flight for this message is not duplicated.
        if (messageId in s.translating) return

        // messages must be initialized before this runs, or the lateinit read throws; the inner
        // flow holds the current message list.
        val msg = messages.value.value.firstOrNull { it.id == messageId } ?: return
        val text = msg.messageText?.trim().orEmpty()
        if (text.isEmpty()) return
        // Redaction-safe: never translate server-redacted text.
        if (msg.isDeleted) return

        // Marked in flight before launching, so taps during the request stop at the check above.
        _state.value = s.copy(translating = s.translating + messageId)
        viewModelScope.launch {
            val target = translationRepo.targetLang().ifBlank { "en" }
            val res = translationRepo.translate(
                kind = "dm",
                messageId = messageId.coerceAtLeast(0),
                text = text,
                targetLang = target,
            )
            when (res) {
                is ApiResult.Success -> {
                    // Reads the current state again rather than s, since other updates may have
                    // landed during the request.
                    _state.value = _state.value.copy(
                        translations = _state.value.translations + (messageId to res.data),
                        translating = _state.value.translating - messageId,
                    )
                }
                is ApiResult.Error -> {
                    _state.value = _state.value.copy(
                        translating = _state.value.translating - messageId,
                        error = res.message,
                    )
                }
                else -> {
                    // Any other result only clears the in-flight mark, so the message can be
                    // tapped again.
                    _state.value = _state.value.copy(translating = _state.value.translating - messageId)
                }
            }
        }
    }

    fun hideTranslation(messageId: Int) {
        val s = _state.value
        _state.value =
            s.copy(translations = s.translations - messageId, translating = s.translating - messageId)
    }

    // ---- Save / bookmark ----

    private fun startSaved() {
        // Cancels any earlier collector so only one copies saved ids into state.
        savedJob?.cancel()
        savedJob = viewModelScope.launch {
            // Loads in a child coroutine so collecting starts at once, and only when nothing is
            // loaded yet.
            if (!savedRepo.loaded) launch { savedRepo.load() }
            savedRepo.saved.collect { ids ->
                _state.value = _state.value.copy(savedIds = ids)
            }
        }
    }

    fun toggleSave(messageId: Int) {
        // Ids of zero or below are ignored.
        if (messageId <= 0) return
        viewModelScope.launch {
            when (val res = savedRepo.toggle("dm", messageId)) {
                is ApiResult.Success -> _events.tryEmit(
                    if (res.data) DmRoomEvent.Saved else DmRoomEvent.Unsaved
                )
                is ApiResult.Error -> {
                    _state.value = _state.value.copy(error = res.message)
                }
                else -> {}
            }
        }
    }

}
