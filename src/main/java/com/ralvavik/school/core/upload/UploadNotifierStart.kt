package com.ralvavik.school.core.upload

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object UploadNotifier {
    private const val NTF_ID = 9380

    // Shows the upload notification while any piece is tracked, and cancels
    // it once none are left.
    fun start(c: Context) {
        // Each call launches another endless loop that is never stopped.
        CoroutineScope(Dispatchers.Default).launch {
            var showing = false
            while (true) {
                val now = VideoPieces.state.value
                if (now.isEmpty()) {
                    if (showing) {
                        // runCatching keeps a failed cancel or post from ending the loop. showing
                        // turns true only after a post succeeds, so cancel runs only after one
                        // did.
                        runCatching { NotificationManagerCompat.from(c).cancel(NTF_ID) }
                        showing = false
                    }
                } else {
                    runCatching {
                        post(c, now.values.toList())
                        showing = true
                    }
                }
                // Re-check every 2 s while idle, every 5 s while pieces are tracked.
                delay(if (now.isEmpty()) 2000L else 5000L)
            }
        }
    }
}
