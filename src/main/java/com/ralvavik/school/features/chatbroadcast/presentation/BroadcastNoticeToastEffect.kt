package com.ralvavik.school.features.chatbroadcast.presentation

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** Shows a pending notice as a Toast, then clears it. */
@Composable internal fun BroadcastNoticeToast(text: String?, ctx: Context, vm: BroadcastHubViewModel) {
    LaunchedEffect(text) {
        if (text != null) {
            Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
            // Clearing the notice resets the key, so a later notice with identical text restarts
            // this effect and shows again.
            vm._notice.value = null
        }
    }
}
