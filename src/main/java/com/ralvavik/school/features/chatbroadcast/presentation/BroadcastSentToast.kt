package com.ralvavik.school.features.chatbroadcast.presentation

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/** Show the "sent" toast and close the screen once a broadcast is sent. */
private fun showSentToast(
    ctx: Context,
    sentText: String,
    onClose: () -> Unit,
    state: MutableState<BroadcastComposerState>,
) {
    val s = state.value
    // The toast and onClose run only while sent is true; otherwise this does nothing.
    if (s.sent) {
        Toast.makeText(ctx, sentText, Toast.LENGTH_SHORT).show()
        onClose()
    }
}
