package com.ralvavik.school.features.directmessage.presentation

import android.app.Application
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.ContactNotesRepository
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DirectMessageViewModel(
    app: Application,
) : ViewModel() {

    private val repo = DirectMessageRepository()
    private val contactNotesRepo = ContactNotesRepository(app)

    private val _state = MutableStateFlow(DirectMessageUiState())
    private val messages: StateFlow<StateFlow<List<DirectMessage>>> =
        MutableStateFlow<StateFlow<List<DirectMessage>>>(MutableStateFlow(emptyList()))
    private val _events = MutableSharedFlow<DmRoomEvent>(extraBufferCapacity = 8)

    private val audioRecorder = AudioRecorder(app)

    private var seenJob: Job? = null
    private var noteJob: Job? = null
    private var recordingTickJob: Job? = null
    fun loadSeenInfo(messageId: Int) {
        val s = _state.value
        val message = messages.value.value.firstOrNull { it.id == messageId } ?: return
        if (message.senderUserId != s.myUserId) return
        // Pending, failed or non-positive ids have not been stored on the server, so there is no
        // read status to fetch.
        if (message.isPending || message.isFailed || messageId <= 0) return
        seenJob?.cancel()
        // The popup opens at once with the send time and no read time, and the read status fills
        // it in when the request returns.
        _state.value = s.copy(seenInfo = DmSeenInfo(messageId = messageId, sentAt = message.createdAt, readAt = null, readerName = s.otherUserName.ifBlank { null }), seenInfoLoading = true)
        seenJob = viewModelScope.launch {
            when (val result = repo.getReadStatus(messageId, s.otherUserName)) {
                is ApiResult.Success -> {
                    // A null here means the popup was dismissed, and a different id means another
                    // message was requested since. Either way this response is stale and is
                    // dropped.
                    val current = _state.value.seenInfo ?: return@launch
                    if (current.messageId != messageId) return@launch
                    _state.value = _state.value.copy(
                        seenInfo = current.copy(readAt = result.data.readAt, readerName = result.data.receiverName?.takeIf { it.isNotBlank() } ?: current.readerName),
                        seenInfoLoading = false,
                    )
                }
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message, seenInfoLoading = false)
                else -> _state.value = _state.value.copy(seenInfoLoading = false)
            }
        }
    }

    fun dismissSeenInfo() {
        seenJob?.cancel()
        _state.value = _state.value.copy(seenInfo = null, seenInfoLoading = false)
    }

    private fun startContactNote(otherUserId: Int) {
        noteJob?.cancel()
        noteJob = viewModelScope.launch {
            // collect suspends for as long as the note is observed, so the refresh runs as a child
            // coroutine and is cancelled along with noteJob.
            launch { refreshContactNote(otherUserId) }
            contactNotesRepo.observe(otherUserId).collect { note ->
                _state.value = _state.value.copy(
                    otherUserNote = note,
                    noteDraft = if (_state.value.noteDialogOpen && _state.value.noteDraft.isEmpty()) {
                        note.orEmpty()
                    } else {
                        _state.value.noteDraft
                    },
                )
            }
        }
    }

    fun saveContactNote(note: String) {
        val otherUserId = _state.value.otherUserId
        // An id of 0 means no other user is set, so there is nothing to save.
        if (otherUserId == 0) return
        val trimmed = note.trim()
        viewModelScope.launch {
            when (val r = contactNotesRepo.set(otherUserId, trimmed)) {
                is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
                else -> _events.tryEmit(
                    if (trimmed.isEmpty()) DmRoomEvent.NoteRemoved else DmRoomEvent.NoteSaved,
                )
            }
        }
    }

    fun startRecording() {
        if (_state.value.recording) return
        runCatching { audioRecorder.start() }
            .onSuccess {
                _state.value = _state.value.copy(recording = true, recordingSeconds = 0, error = null)
                recordingTickJob?.cancel()
                recordingTickJob = viewModelScope.launch {
                    // The counter is polled every 500 ms, so it lags by at most half a second. The
                    // loop ends once the recorder stops.
                    while (audioRecorder.isRecording()) {
                        _state.value = _state.value.copy(recordingSeconds = audioRecorder.elapsedSeconds)
                        delay(500)
                    }
                }
            }
            .onFailure { err ->
                _state.value = _state.value.copy(error = err.toUserMessage())
            }
    }

    fun finishRecording() {
        val file = stopRecordingFile() ?: return
        sendVoice(file)
    }

    fun finishRecordingForPreview(): File? {
        val seconds = _state.value.recordingSeconds
        val file = stopRecordingFile() ?: return null
        val durationMs = voiceDurationMs(file, seconds)
        _state.value = _state.value.copy(voicePreview = DmVoicePreview(file, durationMs))
        return file
    }

    fun sendVoice(file: File) {
        _state.value = _state.value.copy(voicePreview = null)
        val trimmed = _state.value.draft.trim()
        val caption = trimmed.ifEmpty { null }
        // Typed draft text is sent as the voice caption, and the draft is cleared only when it was
        // actually used.
        if (caption != null) {
            _state.value = _state.value.copy(draft = "")
            clearDraftStore()
        }
        sendAttachment(Uri.fromFile(file), DmAttachmentKind.AUDIO, caption)
    }

    fun discardVoicePreview() {
        val preview = _state.value.voicePreview ?: return
        _state.value = _state.value.copy(voicePreview = null)
        // The file is deleted on the IO dispatcher to keep disk work off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            preview.file.delete()
        }
    }

    private companion object

}
