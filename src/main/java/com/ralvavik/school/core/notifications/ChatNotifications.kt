package com.ralvavik.school.core.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.avraz.ralvavik_school.R
import com.ralvavik.school.BubbleActivity
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.localization.trText
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Chat notifications: one conversation-style notification per chat scope ("dm:17"), holding the
 * latest messages, with inline reply and mark-read actions handled by [ChatActionReceiver].
 */
@Singleton
class ChatNotifications @Inject constructor(
    @ApplicationContext private val context: Context,
    private val translator: Translator,
) {
    private class Line(val sender: String, val text: String, val at: Long, val own: Boolean)
    private class Convo(var title: String, val groupName: String?, var avatar: Bitmap?, val lines: MutableList<Line>)

    private val convos = ConcurrentHashMap<String, Convo>()
    private val avatarUrls = ConcurrentHashMap<String, String>()
    private val nm get() = NotificationManagerCompat.from(context)

    fun ensureChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val sys = context.getSystemService(NotificationManager::class.java) ?: return
        sys.createNotificationChannel(NotificationChannel(CHANNEL_CHAT,
            translator.trText("notif.channel_chat", "Messages"), NotificationManager.IMPORTANCE_HIGH))
        sys.createNotificationChannel(NotificationChannel(CHANNEL_DEFAULT,
            translator.trText("notif.channel_default", "Notifications"), NotificationManager.IMPORTANCE_DEFAULT))
    }

    /** Posts (or extends) the notification of [link]'s conversation with one more message. */
    fun show(link: DeepLink, senderName: String, preview: String, groupName: String?, avatar: Bitmap?, ts: Long, messageId: Int?) {
        val c = convos.getOrPut(link.scope) { Convo(groupName ?: senderName, groupName, avatar, mutableListOf()) }
        synchronized(c) {
            if (avatar != null) c.avatar = avatar
            c.lines += Line(senderName, preview, ts, own = false)
            while (c.lines.size > MAX_LINES) c.lines.removeAt(0)
            post(link, c)
        }
    }

    /** Rebuilds a posted notification once its contact name or avatar is known. */
    fun refresh(scope: DeepLink, contactName: String?, avatar: Bitmap?) {
        val c = convos[scope.scope] ?: return
        synchronized(c) {
            if (contactName != null) c.title = contactName
            if (avatar != null) c.avatar = avatar
            post(scope, c)
        }
    }

    /** Adds the user's own inline reply under the conversation, without alerting again. */
    fun appendOwnReply(link: DeepLink, text: String) {
        val c = convos.getOrPut(link.scope) { Convo(link.name ?: "", null, null, mutableListOf()) }
        synchronized(c) {
            c.lines += Line(translator.trText("notif.you", "You"), text, System.currentTimeMillis(), own = true)
            post(link, c)
        }
    }

    fun rememberAvatarUrl(scope: String, url: String?) {
        if (url.isNullOrBlank()) avatarUrls.remove(scope) else avatarUrls[scope] = url
    }

    /** Removes the conversation's notification, e.g. once it was read elsewhere. */
    fun dismiss(scope: String) {
        convos.remove(scope)
        val link = DeepLink.fromScope(scope) ?: return
        runCatching { nm.cancel(link.notificationId) }
    }

    /** Sign-out: no chat of the previous account stays on screen or in the share sheet. */
    fun onLogout() {
        convos.keys.toList().forEach { dismiss(it) }
        avatarUrls.clear()
        // Long-lived chat shortcuts ("chat_...") would still offer the old account's chats.
        runCatching {
            val ids = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_DYNAMIC or ShortcutManagerCompat.FLAG_MATCH_CACHED)
                .map { it.id }.filter { it.startsWith("chat_") }
            ShortcutManagerCompat.removeAllDynamicShortcuts(context)
            if (ids.isNotEmpty()) ShortcutManagerCompat.removeLongLivedShortcuts(context, ids)
        }
    }

    /** Downloads an avatar picture; null on a blank address, a failure or after [timeoutMs]. */
    suspend fun loadAvatar(url: String?, timeoutMs: Long = 5_000): Bitmap? {
        if (url.isNullOrBlank()) return null
        return withTimeoutOrNull(timeoutMs) {
            withContext(Dispatchers.IO) {
                runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            }
        }
    }

    private fun post(link: DeepLink, c: Convo) {
        ensureChannels()
        val me = Person.Builder().setName(translator.trText("notif.you", "You")).build()
        val style = NotificationCompat.MessagingStyle(me)
            .setGroupConversation(c.groupName != null)
            .setConversationTitle(c.groupName ?: c.title)
        c.lines.forEach { l ->
            val who = if (l.own) me else Person.Builder().setName(l.sender).setKey(link.scope + "/" + l.sender)
                .apply { if (c.groupName == null && c.avatar != null) setIcon(IconCompat.createWithBitmap(c.avatar!!)) }.build()
            style.addMessage(l.text, l.at, who)
        }
        val id = link.notificationId
        val open = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent())
            .setData(Uri.parse("ralvavik://chat/${link.scope}"))
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        link.putInto(open)
        val reply = RemoteInput.Builder("key_reply_text").setLabel(translator.trText("notif.reply", "Reply")).build()
        val replyPi = PendingIntent.getBroadcast(context, id, action(ACTION_REPLY, link, c.title),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        val readPi = PendingIntent.getBroadcast(context, id + 1, action(ACTION_MARK_READ, link, c.title),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // The conversation can float as a bubble: BubbleActivity shows just this chat.
        val bubbleIntent = BubbleActivity.intent(context, link, c.groupName ?: c.title, null)
        val bubble = NotificationCompat.BubbleMetadata.Builder(
            PendingIntent.getActivity(context, id, bubbleIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT),
            IconCompat.createWithAdaptiveBitmap(c.avatar ?: AvatarBitmaps.initials(c.groupName ?: c.title)),
        ).build()
        val n = NotificationCompat.Builder(context, CHANNEL_CHAT)
            .setSmallIcon(R.drawable.ic_notification)
            .setStyle(style)
            .setLargeIcon(c.avatar)
            .setShortcutId(link.shortcutId)
            .setBubbleMetadata(bubble)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOnlyAlertOnce(c.lines.lastOrNull()?.own == true)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .addAction(NotificationCompat.Action.Builder(R.drawable.ic_action_reply, translator.trText("notif.reply", "Reply"), replyPi)
                .addRemoteInput(reply).setAllowGeneratedReplies(true)
                .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY).build())
            .addAction(NotificationCompat.Action.Builder(R.drawable.ic_action_done, translator.trText("notif.mark_read", "Mark as read"), readPi)
                .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ).build())
            .build()
        runCatching { nm.notify(id, n) }
    }

    /** The broadcast [ChatActionReceiver] handles (same shape as its intent()), named by class so
     *  this class does not need the receiver's chat repositories to compile. */
    private fun action(action: String, link: DeepLink, title: String): Intent =
        link.putInto(Intent(action).setClassName(context, RECEIVER)
            .setData(Uri.parse("ralvavik://chat/${link.scope}")).putExtra("conv_title", title))

    companion object {
        const val CHANNEL_CHAT = "ralvavik_chat"
        const val CHANNEL_DEFAULT = "ralvavik_default"
        private const val MAX_LINES = 8
        private const val ACTION_REPLY = "com.ralvavik.school.CHAT_REPLY"
        private const val ACTION_MARK_READ = "com.ralvavik.school.CHAT_MARK_READ"
        private const val RECEIVER = "com.ralvavik.school.core.notifications.ChatActionReceiver"
    }
}
