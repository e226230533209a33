package com.ralvavik.school.features.notifications.data

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ralvavik.school.MainActivity
import com.ralvavik.school.R
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.chatcommon.presentation.chatPreviewText
import com.ralvavik.school.session.SessionManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FcmService : Hilt_FcmService() {

    @Inject lateinit var registrar: PushRegistrar
    @Inject lateinit var chatNotifications: ChatNotifications
    @Inject lateinit var session: SessionManager
    @Inject lateinit var realtime: RealtimeManager
    @Inject lateinit var work: NotificationWork

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        registrar.registerToken(token) // hand the refreshed token to the registrar
    }

    /**
     * Each dismissal and cancel is wrapped separately, so one failure does not stop the rest.
     */
    private fun applyReadSync(d: Map<String, String>) {
        // "scopes": CSV of chat scopes ("<kind>:<id>") whose notifications are dismissed.
        // "notifIds": CSV of notification ids to cancel.
        // "notifAll"=1: clear everything posted on the default (non-chat) channel.
        d["scopes"].orEmpty().split(',').map { it.trim() }.filter { ':' in it }
            .distinct()
            .forEach { runCatching { chatNotifications.dismiss(it) } }
        val nm = NotificationManagerCompat.from(this)
        // Non-numeric entries are dropped, and each id is cancelled only once.
        d["notifIds"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
            .distinct().forEach { runCatching { nm.cancel(it) } }
        if (d["notifAll"] == "1") {
            runCatching {
                val sysNm = getSystemService(NotificationManager::class.java)
                // Must match the channel id used in showGeneral, or notifAll would miss those
                // notifications.
                sysNm?.activeNotifications?.filter { it.notification.channelId == "ralvavik_default" }
                    ?.forEach { sysNm.cancel(it.tag, it.id) }
            }
        }
        // Runs even if some dismissals above failed.
        runCatching { realtime.onReadSync() }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val d = message.data
        // Silent cross-device read sync: only dismisses, never shows anything.
        if (d["type"] == "read_sync") { runCatching { applyReadSync(d) }; return }

        // The notification block wins over data fields. The title falls back to the app name and
        // the body to an empty string.
        val title = message.notification?.title ?: d["title"] ?: getString(R.string.app_name)
        val body  = message.notification?.body  ?: d["body"]  ?: ""
        // With no usable link, the notifications route is used, and zero or negative ids become
        // null.
        val dl = DeepLink.fromPayload(d)
            ?: DeepLink.NOTIFICATIONS.copy(
                serverNotifId = d["notificationId"]?.toIntOrNull()?.takeIf { it > 0 },
                recipientId = d["userId"]?.toIntOrNull()?.takeIf { it > 0 })

        // Drop pushes addressed to a user other than the one signed in.
        val msgUserId = d["userId"]?.toIntOrNull()
        val myId = session.currentUserOrNull()?.id
        // Filters only when both ids are known, so a push without userId, or with nobody signed
        // in, is still shown.
        if (msgUserId != null && myId != null && msgUserId != myId) return

        if (!dl.isChat) {
            showGeneral(title, body, dl)
            return
        }

        // Returns before work.onChatPush, so a focused chat gets no background reconciliation
        // here.
        if (realtime.isFocusedOn(dl.scope)) {
            // The chat is open: let the live connection handle it instead of a banner.
            realtime.onPush(dl)
            return
        }

        // Chat push (other chat NOT focused): build the chat notification locally.
        val senderName = d["senderName"]?.takeIf { it.isNotBlank() } ?: title
        val preview = chatPreviewText(d["messageType"], body, "\u2026")
        // A missing or unparseable createdAt falls back to the receive time.
        val ts = parseApiInstant(d["createdAt"])?.toEpochMilli() ?: System.currentTimeMillis()
        val mid = d["messageId"]?.toIntOrNull()
        // Only group and class chats get a conversation title; other types pass null.
        val gn = when (dl.type) {
            "group" -> d["chatName"] ?: dl.name
            "class" -> d["chatName"] ?: d["subjectName"] ?: dl.name
            else -> null
        }
        chatNotifications.show(dl, senderName, preview, gn, null, ts, mid)

        // Hand the push on for background reconciliation.
        work.onChatPush(dl, d, title)
    }

    /** Non-chat push: one expanded notification that opens the linked route. */
    private fun showGeneral(title: String, body: String, dl: DeepLink) {
        // The channel must exist before posting, or Android 8+ drops the notification.
        chatNotifications.ensureChannels()
        // Use the server notification id when present so a read sync can cancel it
        // by id; otherwise fall back to a time-based id.
        val nid = dl.serverNotifId ?: (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        val intent = Intent(this, MainActivity::class.java)
            .setData(Uri.parse("ralvavik://notification/${dl.type}/${dl.id}/$nid"))
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        dl.putInto(intent)
        // nid is both the request code and part of the data URI, so FLAG_UPDATE_CURRENT cannot
        // overwrite another notification's intent.
        val pi = PendingIntent.getActivity(this, nid, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val n = NotificationCompat.Builder(this, "ralvavik_default")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))  // expanded long-form
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setWhen(System.currentTimeMillis()).setShowWhen(true)
            .setColor(0xFF4CAF50.toInt())
            .setContentIntent(pi)
            .build()
        // Ignore failures posting the notification (e.g. permission revoked).
        runCatching { NotificationManagerCompat.from(this).notify(nid, n) }
    }
}
