package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import java.io.File
import kotlinx.coroutines.delay

/**
 * Runs the recording loop while [recording] is set: ticks the UI-visible elapsed [seconds]
 * from the recorder every 250 ms, calls [onKeep] every fourth second, and auto-stops and
 * delivers the clip to [onRecorded] after 60 seconds. A finger lift clears [recording] and
 * ends the loop; the recorder is only stopped here if [recording] is still set.
 */
internal suspend fun recordVoiceNote(
    recorder: AudioRecorder,
    onKeep: () -> Unit,
    recording: MutableState<Boolean>,
    seconds: MutableIntState,
    onRecorded: (File) -> Unit,
) {
    // Returns before touching seconds, so a press that never started leaves the last shown value
    // as it was.
    if (!recording.value) return
    seconds.intValue = 0
    var lastKept = -1
    while (recording.value) {
        delay(250)
        // Read from the recorder rather than counted from ticks, so delay drift never skews the
        // shown time.
        seconds.intValue = recorder.elapsedSeconds
        // Ping the caller every fourth second while recording.
        if (seconds.intValue % 4 == 0 && seconds.intValue != lastKept) {
            lastKept = seconds.intValue
            onKeep()
        }
        if (seconds.intValue >= 60) {
            // A lift during the delay may already have cleared recording; the press handler then
            // owns the stop.
            if (recording.value) {
                recording.value = false
                val file = recorder.stop()
                if (file != null) onRecorded(file) else file?.delete()
            }
            return
        }
    }
}
