package com.ralvavik.school.features.calls.presentation

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import java.io.File

// ---- Voice note recording (press to start · finger lift to send) --------------

/**
 * One press-hold cycle: start the mic, hold while talking, hand the voice note back when
 * the finger lifts; a cancelled press discards the clip.
 */
internal suspend fun PressGestureScope.startVoiceNotePress(
    haptic: HapticFeedback,
    recorder: AudioRecorder,
    recording: MutableState<Boolean>,
    onKeep: () -> Unit,
    onRecorded: (File) -> Unit,
) {
    val started = runCatching { recorder.start() }.isSuccess
    if (started) {
        recording.value = true
        onKeep()
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    }
    // False when the press is cancelled rather than lifted.
    val released = tryAwaitRelease()
    // Only a press that actually started the recorder stops it and sends.
    if (started && recording.value) {
        // Cleared before stopping so the recording loop ends and never stops the recorder a second
        // time.
        recording.value = false
        val file = recorder.stop()
        if (released && file != null) {
            onRecorded(file)
        } else {
            file?.delete()
        }
    }
}
