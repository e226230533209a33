package com.ralvavik.school.features.calls.call

/**
 * The same id is passed to whichever path runs.
 */
internal class OnAnsweredAction(private val id: Long, private val manager: CallManager) {
    suspend operator fun invoke() {
        // Media already running: only pull the answered call's tracks; otherwise start media.
        val media = manager.media
        if (media != null) manager.schedulePull(id) else manager.startMedia(id, false)
    }
}
