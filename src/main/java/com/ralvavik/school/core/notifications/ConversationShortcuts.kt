/*
 * Turns chat inbox data into Android conversation shortcuts, so the launcher and share sheet can
 * open a specific DM, group or class chat. seedFromInbox merges the three chat lists into one
 * ranked set and replaces the dynamic shortcuts. push adds or refreshes a single shortcut at the
 * top rank, and removeAll clears them. Both seeding and pushing go through build, which turns a
 * DeepLink into a long-lived conversation shortcut whose intent reopens MainActivity with the link
 * attached. The shortcut id and the locus id both come from link.shortcutId, so pushing the same
 * conversation again updates its entry instead of adding another.
 */
package com.ralvavik.school.core.notifications

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.Person
import androidx.core.content.LocusIdCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.ralvavik.school.MainActivity
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Publishes and maintains dynamic conversation shortcuts used as chat
 * and share targets.
 * All `ShortcutManagerCompat` calls are guarded: a shortcut failure must
 * never take down the process that called it.
 */
object ConversationShortcuts {

    /** Share-target category. */
    const val CATEGORY_SHARE = "com.ralvavik.school.SHARE_TARGET"

    /** Chat conversation category. */
    const val CATEGORY_CHAT = "com.ralvavik.school.CHAT"

    /**
     * Upper bound on seeded shortcuts, and the fallback when the platform limit can't be read.
     */
    private const val MAX_SEEDED = 10

    /** Rebuild the dynamic shortcut set from the inbox list, most recent
     *  conversations first; [avatar] loads the bitmap for each entry. */
    suspend fun seedFromInbox(
        context: Context,
        dms: List<DirectChatItem>,
        groups: List<GroupChatItem>,
        classes: List<ClassChatSubject>,
        avatar: suspend (String?) -> Bitmap? = { null },
    ) = withContext(Dispatchers.Default) {
        // at is the sort key in epoch millis. A missing timestamp becomes 0, so that conversation
        // sorts last.
        data class Entry(val link: DeepLink, val name: String, val avatarUrl: String?, val at: Long)

        val entries = mutableListOf<Entry>()
        dms.forEach {
            entries += Entry(
                DeepLink("dm", it.friendUserId, it.friendName),
                it.friendName, it.friendImageUrl,
                it.lastMessageAt?.toEpochMilli() ?: 0L,
            )
        }
        groups.forEach {
            entries += Entry(
                DeepLink("group", it.chatGroupId, it.name),
                it.name, it.avatarUrl,
                it.lastMessageAt?.toEpochMilli() ?: 0L,
            )
        }
        classes.forEach {
            // The label falls back from subject name to class display to a fixed string. A null
            // subject name counts as blank.
            val name = (it.subjectName ?: "").ifBlank { it.classDisplay }.ifBlank { "Class chat" }
            // Class chats carry no timestamp, so unread ones get 1 and read ones 0. A DM at
            // 1700000000000 ranks first, then an unread class, then a read one. A non-positive
            // subjectId is passed as null.
            entries += Entry(
                DeepLink("class", it.classGroupId, name, it.subjectId?.takeIf { s -> s > 0 }),
                name, null, if (it.unreadCount > 0) 1L else 0L,
            )
        }
        // Empty input leaves the existing shortcuts in place instead of clearing them.
        if (entries.isEmpty()) return@withContext

        // The platform limit is clamped to 1..MAX_SEEDED, so a reported 15 becomes 10 and a
        // reported 0 becomes 1.
        val limit = (try {
            ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)
        } catch (_: Throwable) {
            MAX_SEEDED
        }).coerceIn(1, MAX_SEEDED)

        // The sort is stable, so tied entries keep DM, then group, then class order. Rank follows
        // list position, with 0 for the newest. Avatars load one after another, only for the
        // entries that are kept.
        val shortcuts = entries.sortedByDescending { it.at }.take(limit).mapIndexed { i, e ->
            build(context, e.link, e.name, avatar(resolveImageUrl(e.avatarUrl)), rank = i)
        }
        try {
            // Replaces the previous dynamic set wholesale; pinned shortcuts
            // are untouched.
            ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts)
        } catch (_: Throwable) {
            // Best-effort.
        }
    }

    /** Push a shortcut for [link] at rank 0. */
    fun push(context: Context, link: DeepLink, name: String, avatar: Bitmap?) {
        // Rank 0 puts this conversation first.
        try {
            ShortcutManagerCompat.pushDynamicShortcut(
                context, build(context, link, name, avatar, rank = 0),
            )
        } catch (_: Throwable) {
            // Best-effort.
        }
    }

    /** Scope-string convenience; no-op unless the scope parses to a link
     *  of the given [type]. */
    fun push(context: Context, scope: String, name: String, avatarBitmap: Bitmap?, type: String) {
        // A scope that doesn't parse returns silently. The type check stops a link of another kind
        // from being pushed.
        val link = DeepLink.fromScope(scope, name) ?: return
        if (link.type != type) return
        push(context, link, name, avatarBitmap)
    }

    /** Drop every conversation shortcut: all dynamic ones, plus the
     *  long-lived chat shortcuts. */
    fun removeAll(context: Context) {
        try {
            // dynamic(2) | pinned(4) | cached(8)
            val all = ShortcutManagerCompat.getShortcuts(context, 14)
            // Ids are gathered before the dynamic removal below, so the long-lived chat shortcuts
            // can still be named afterwards.
            val chatIds = all.map { it.id }.filter { it.startsWith("chat_") }
            ShortcutManagerCompat.removeAllDynamicShortcuts(context)
            if (chatIds.isNotEmpty()) {
                ShortcutManagerCompat.removeLongLivedShortcuts(context, chatIds)
            }
        } catch (_: Throwable) {
            // Best-effort.
        }
    }

    private fun build(
        context: Context,
        link: DeepLink,
        name: String,
        avatar: Bitmap?,
        rank: Int,
    ): ShortcutInfoCompat {
        // A blank name falls back to the link's name, then to "Chat". This label serves as both
        // labels and as the person's name.
        val label = name.ifBlank { link.name ?: "Chat" }
        // Without an avatar, initials drawn from the label supply the icon.
        val icon = IconCompat.createWithAdaptiveBitmap(avatar ?: AvatarBitmaps.initials(label))
        // The person key is the link's scope, which ties the person to this conversation.
        val person = Person.Builder()
            .setName(label)
            .setKey(link.scope)
            .setImportant(true)
            .setIcon(icon)
            .build()

        // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity instead of stacking a new one.
        // putInto then writes the link into the intent.
        val open = Intent(context, MainActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        link.putInto(open)

        // setLongLived together with setIsConversation makes this a conversation shortcut, and the
        // two categories list it as both a chat and a share target.
        return ShortcutInfoCompat.Builder(context, link.shortcutId)
            .setShortLabel(label)
            .setLongLabel(label)
            .setLongLived(true)
            .setIsConversation()
            .setIntent(open)
            .setLocusId(LocusIdCompat(link.shortcutId))
            .setPerson(person)
            .setIcon(icon)
            .setRank(rank)
            .setCategories(setOf(CATEGORY_CHAT, CATEGORY_SHARE))
            .build()
    }
}
