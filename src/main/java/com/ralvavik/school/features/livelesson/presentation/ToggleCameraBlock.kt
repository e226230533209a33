/*
 * Only a teacher with media can toggle the camera: turning it off stops capture and disables the
 * track, turning it on publishes it, and both paths refresh the stage.
 */
package com.ralvavik.school.features.livelesson.presentation

import kotlinx.coroutines.flow.update

/** Teacher toggles the camera. */
suspend fun LiveLessonViewModel.toggleCameraBlock() {
    val s = _state.value
    if (!s.isTeacher) return
    val m = media ?: return
    if (s.camOn) {
        // runCatching lets camOn still clear if stopping capture throws.
        runCatching { m.camCapturer?.stopCapture() }
        runCatching { m.camTrack?.setEnabled(false) }
        _state.update { it.copy(camOn = false) }
        refreshStage()
        return
    }
    if (m.publishCamera()) _state.update { it.copy(camOn = true) }
    else notDone()    // camera acquisition failed
    refreshStage()
}
