package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Transient toast message. [message] is null when nothing is showing.
 */
class ChatToastState(private val scope: CoroutineScope) {
    var message: String? by mutableStateOf(null)
        private set

    private var job: Job? = null

    /** Show [text] for [millis], restarting the timer if a toast is already up. */
    fun show(text: String, millis: Long = 1800L) {
        // Cancelling first stops the previous timer from clearing the new text early.
        job?.cancel()
        message = text
        job = scope.launch {
            delay(millis)
            // Only a timer that was not cancelled reaches here, so the latest text stays up its
            // full duration.
            message = null
        }
    }
}
