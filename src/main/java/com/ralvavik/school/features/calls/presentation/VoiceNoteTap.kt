/*
 * Attaches press-and-hold voice note recording to an element, with each press running one
 * startVoiceNotePress cycle.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.pointerInput
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import java.io.File

/** Hooks press-and-hold voice note recording onto the element; once [sent] is set, presses
 * are no longer detected. */
internal fun Modifier.voiceNoteTap(
    sent: Boolean,
    onKeep: () -> Unit,
    haptic: HapticFeedback,
    recorder: AudioRecorder,
    recording: MutableState<Boolean>,
    onRecorded: (File) -> Unit,
): Modifier = pointerInput(sent) {
    // pointerInput is keyed on sent, so a change to sent restarts this block; while sent is true,
    // no detector runs and presses are ignored.
    if (!sent) {
        // onPress stays suspended for the whole press, so recording starts at touch-down and is
        // stopped by startVoiceNotePress on lift or cancel.
        detectTapGestures(
            onPress = {
                startVoiceNotePress(haptic, recorder, recording, onKeep, onRecorded)
            },
        )
    }
}
