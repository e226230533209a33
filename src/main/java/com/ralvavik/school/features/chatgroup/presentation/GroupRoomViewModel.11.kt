package com.ralvavik.school.features.chatgroup.presentation

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import com.ralvavik.school.network.toUserMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File

class GroupRoomViewModel(
    private val drafts: ChatDrafts,
) : ViewModel() {

    private val _state = MutableStateFlow(GroupRoomUiState())
    private val _pins = MutableStateFlow<List<GroupMessage>>(emptyList())

    private var draftJob: Job? = null
    private var recordingTickJob: Job? = null
    private val audioRecorder = AudioRecorder()

    fun startRecording() {
        if (_state.value.recording) return
        runCatching { audioRecorder.start() }
            .onSuccess {
                _state.value = _state.value.copy(recording = true, recordingSec = 0, error = null)
                // Cancel any earlier ticker so two loops never write recordingSec.
                recordingTickJob?.cancel()
                recordingTickJob = viewModelScope.launch {
                    // The loop ends by itself once the recorder stops. Polling every 500 ms keeps
                    // the seconds display from lagging a full second.
                    while (audioRecorder.isRecording) {
                        _state.value =
                            _state.value.copy(recordingSec = audioRecorder.getElapsedSeconds())
                        delay(500)
                    }
                }
            }
            .onFailure { e ->
                _state.value = _state.value.copy(error = e.toUserMessage())
            }
    }

    /** Stop recording and send the clip (reports an error if too short). */
    fun finishRecording() {
        if (!_state.value.recording) return
        recordingTickJob?.cancel()
        val rec = audioRecorder.stop()
        // Leave recording mode before checking the result, so a too-short clip still clears the
        // recording indicator.
        _state.value = _state.value.copy(recording = false, recordingSec = 0)
        if (rec == null) {
            _state.value = _state.value.copy(error = "Recording too short")
            return
        }
        // A non-blank draft goes out as the clip's caption and is then cleared. A blank or
        // whitespace-only draft stays untouched.
        val caption = _state.value.draft.trim().ifBlank { null }
        if (caption != null) {
            _state.update { it.copy(draft = "") }
            draftJob?.cancel()
            drafts.clear(getDraftScope())
            stopTyping()
        }
        sendAttachment(Uri.fromFile(rec), GroupAttachmentKind.AUDIO, caption)
    }

    fun cancelRecording() {
        recordingTickJob?.cancel()
        audioRecorder.cancel()
        _state.value = _state.value.copy(recording = false, recordingSec = 0)
    }

    /** Stops recording without sending; keeps the clip in the state for the preview screen. */
    fun finishRecordingForPreview(): File? {
        if (!_state.value.recording) return null
        recordingTickJob?.cancel()
        val rec = audioRecorder.stop()
        _state.value = _state.value.copy(recording = false, recordingSec = 0)
        if (rec == null) {
            _state.value = _state.value.copy(error = "Recording too short")
            return null
        }
        val durationMs = audioDurationMs(rec)
        _state.update {
            it.copy(
                voicePreview = rec,
                voicePreviewDurationMs = durationMs,
            )
        }
        return rec
    }

    fun sendVoicePreview(trimmed: File) {
        // Read the preview file before clearing it from state, so it can still be deleted after
        // sending.
        val want = _state.value.voicePreview
        _state.update { it.copy(voicePreview = null, voicePreviewDurationMs = 0) }
        val caption = _state.value.draft.trim().ifBlank { null }
        if (caption != null) {
            _state.update { it.copy(draft = "") }
            draftJob?.cancel()
            drafts.clear(getDraftScope())
            stopTyping()
        }
        sendAttachment(Uri.fromFile(trimmed), GroupAttachmentKind.AUDIO, caption)
        // Delete the original only when the trimmed clip is a different file; with the same path
        // this would remove the file just handed to sendAttachment.
        if (want != null && want.absolutePath != trimmed.absolutePath) {
            runCatching { want.delete() }
        }
    }

    fun discardVoicePreview() {
        val f = _state.value.voicePreview
        _state.update { it.copy(voicePreview = null, voicePreviewDurationMs = 0) }
        if (f != null) runCatching { f.delete() }
    }

    private fun audioDurationMs(file: File): Int {
        val mmr = MediaMetadataRetriever()
        return try {
            mmr.setDataSource(file.absolutePath)
            // A missing or non-numeric duration gives 0, and so does any failure, instead of
            // throwing.
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
        } catch (_: Exception) {
            0
        } finally {
            // A failing release must not replace the returned duration.
            runCatching { mmr.release() }
        }
    }

    /** Jump to the next pinned message (cycles) and return it so the room can scroll to it. */
    fun advancePin(): GroupMessage? {
        val pins = _pins.value
        if (pins.isEmpty()) return null
        // The pin list can shrink between calls, so a stale index is clamped. For example, with 3
        // pins and pinIndex 5, index 2 is used and pinIndex wraps to 0.
        val idx = _state.value.pinIndex.coerceIn(0, pins.lastIndex)
        val target = pins[idx]
        _state.update { it.copy(pinIndex = (idx + 1) % pins.size) }
        return target
    }

    fun openPinnedList() = _state.update { it.copy(pinnedListOpen = true) }
    fun closePinnedList() = _state.update { it.copy(pinnedListOpen = false) }

    /** Open the date/time scheduling sheet (needs draft text and no message being edited). */
    fun openSchedule() {
        val s = _state.value
        // Scheduling needs draft text and is not offered while a message is being edited.
        if (s.draft.isNotBlank() && s.editingMessageId == null) {
            _state.update { it.copy(schedulerOpen = true) }
        }
    }

    fun closeSchedule() = _state.update { it.copy(schedulerOpen = false) }

}
