/*
 * Feeds two data messages straight into FcmService and inspects the system notifications through
 * Robolectric's shadow NotificationManager. The first, a receipt message carrying notificationId
 * 77, must be posted under id 77 with its title on the default channel; the second, a read_sync
 * listing 77, must leave nothing posted. The order matters, since the clear can only be seen after
 * the post.
 */
package com.ralvavik.school.features.notifications.data

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.ralvavik.school.startAppBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** A non-chat push becomes a notification on the default channel; a read_sync push from another device clears it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a sandbox of its own, whose ApiConfig first reads the stand-in's address
class PushTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    @Test fun generalPushShowsThenReadSyncClears() {
        val service = Robolectric.setupService(FcmService::class.java)
        val nm = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(NotificationManager::class.java))
        // The message carries only data fields; its title and body come from this map.
        service.onMessageReceived(RemoteMessage.Builder("school@push").setData(mapOf(
            "entityType" to "receipt", "entityId" to "5", "notificationId" to "77", "title" to "Receipt", "body" to "Your receipt is ready")).build())
        // Looked up by 77, the notificationId sent in the data.
        val shown = nm.getNotification(77)
        assertEquals("Receipt", shown.extras.getString("android.title"))
        assertEquals("ralvavik_default", shown.channelId)

        service.onMessageReceived(RemoteMessage.Builder("school@push").setData(mapOf("type" to "read_sync", "notifIds" to "77")).build())
        // Empty only if notification 77 was cancelled and nothing else was posted.
        assertTrue(nm.allNotifications.isEmpty())
    }
}
