package com.ralvavik.school.core.realtime

import android.content.Intent
import kotlin.math.abs

/**
 * A navigation target carried by push payloads, intents and launcher
 * shortcuts.
 *
 * Unknown push categories and zero/missing ids resolve to the neutral
 * NOTIFICATIONS target rather than a blind deep link.
 */
data class DeepLink(
    val type: String,
    val id: Int,
    val name: String? = null,
    val subjectId: Int? = null,
    /** ID of the server-side notification. */
    val serverNotifId: Int? = null,
    /** Recipient user id embedded in the payload's data map. */
    val recipientId: Int? = null,
) {
    val isChat: Boolean get() = type in CHAT_TYPES

    /** Stable per-target scope, e.g. "dm:17". */
    val scope: String get() = "$type:$id"

    /** Stable notification slot per conversation so updates replace rather than stack. */
    val notificationId: Int get() = scope.hashCode().let { abs(it) }

    /** Launcher shortcut id, e.g. "chat_dm:17". */
    val shortcutId: String
        get() = "chat_" + if (type == "class" && subjectId != null) "$scope:$subjectId" else scope

    /** Pack into an Intent's extras. */
    fun putInto(intent: Intent): Intent = intent
        .putExtra(EXTRA_TYPE, type)
        .putExtra(EXTRA_ID, id)
        .putExtra(EXTRA_NAME, name)
        .putExtra(EXTRA_SUBJECT, subjectId ?: -1)
        .putExtra(EXTRA_NOTIF, serverNotifId ?: -1)
        .putExtra(EXTRA_RECIPIENT, recipientId ?: -1)

    companion object {
        const val EXTRA_TYPE = "deeplink_type"
        const val EXTRA_ID = "deeplink_id"
        const val EXTRA_NAME = "deeplink_name"
        const val EXTRA_SUBJECT = "deeplink_subject"
        const val EXTRA_NOTIF = "deeplink_notif"
        const val EXTRA_RECIPIENT = "deeplink_recipient"

        // Only these types parse back from a scope or shortcut id in fromScope.
        val CHAT_TYPES = setOf("dm", "group", "class", "support")

        // Types that may carry a 0 id.
        private val ID_OPTIONAL = setOf(
            "notifications", "weekly_report", "exam_schedule", "lesson", "excuse",
            "receipt", "teacher_attendance",
        )
        // safe() rejects any type outside this set, so fromIntent returns null for it.
        private val ALL_TYPES = CHAT_TYPES + "announcement" + ID_OPTIONAL

        /** The neutral notifications landing target. */
        val NOTIFICATIONS = DeepLink(type = "notifications", id = 0)

        // Validates and normalises a target. The type must be known, and a non-positive or missing
        // id becomes 0, which only ID_OPTIONAL types accept. The name is capped at 200 characters,
        // and the optional ids stay null unless positive.
        private fun safe(
            type: String?,
            id: Int?,
            name: String? = null,
            subjectId: Int? = null,
            serverNotifId: Int? = null,
            recipientId: Int? = null,
        ): DeepLink? {
            if (type == null || type !in ALL_TYPES) return null
            // For example, id -1 or null gives 0, so "dm" yields null while "receipt" yields
            // receipt:0.
            val normalId = id?.takeIf { it > 0 } ?: 0
            if (normalId == 0 && type !in ID_OPTIONAL) return null
            return DeepLink(
                type = type,
                id = normalId,
                name = name?.take(200),
                subjectId = subjectId?.takeIf { it > 0 },
                serverNotifId = serverNotifId?.takeIf { it > 0 },
                recipientId = recipientId?.takeIf { it > 0 },
            )
        }

        /** Rebuild from an Intent's extras; null when no deep link was packed. */
        fun fromIntent(intent: Intent?): DeepLink? = runCatching {
            // Any exception while reading extras makes the whole call return null.
            intent ?: return null
            val type = intent.getStringExtra(EXTRA_TYPE) ?: return null
            // Missing extras read as 0 or -1, and safe() turns them back into 0 or null, undoing
            // putInto's -1 placeholders.
            safe(
                type = type,
                id = intent.getIntExtra(EXTRA_ID, 0),
                name = intent.getStringExtra(EXTRA_NAME),
                subjectId = intent.getIntExtra(EXTRA_SUBJECT, -1),
                serverNotifId = intent.getIntExtra(EXTRA_NOTIF, -1),
                recipientId = intent.getIntExtra(EXTRA_RECIPIENT, -1),
            )
        }.getOrNull()

        /** Parse a scope or shortcut id ("chat_dm:17[:subjectId]"); null when it isn't a chat target. */
        fun fromScope(scopeOrShortcutId: String?, name: String? = null): DeepLink? {
            // The "chat_" prefix is optional, so a bare scope parses too. Null input becomes ""
            // and is rejected.
            val body = scopeOrShortcutId?.removePrefix("chat_")?.trim().orEmpty()
            val parts = body.split(':')
            if (parts.size < 2 || parts[0] !in CHAT_TYPES) return null
            // For example, "chat_class:5:9" gives class 5 with subjectId 9, while "dm:0" or "dm:x"
            // give null. Parts after the third are ignored.
            val id = parts[1].toIntOrNull()?.takeIf { it > 0 } ?: return null
            val subject = parts.getOrNull(2)?.toIntOrNull()?.takeIf { it > 0 }
            return DeepLink(type = parts[0], id = id, name = name, subjectId = subject)
        }

        /**
         * Parse a push data map (category, entityType/entityId, chatId,
         * senderUserId, subjectId, classGroupId…) into a safe target.
         * Unknown or unsafe → the neutral NOTIFICATIONS target; null without a category.
         */
        fun fromPayload(payload: Map<String, String?>): DeepLink? {
            // A non-blank entityType wins over category, and the match is trimmed and
            // case-insensitive.
            val category = (payload["entityType"]?.takeIf { it.isNotBlank() }
                ?: payload["category"]?.takeIf { it.isNotBlank() })?.trim()?.lowercase() ?: return null

            fun id(key: String): Int? = payload[key]?.trim()?.toIntOrNull()?.takeIf { it > 0 }

            val chatId = id("chatId")
            val sender = id("senderUserId")
            val entityId = id("entityId")
            // senderName is used unless blank; a blank title is kept as is.
            val title = payload["senderName"]?.takeIf { it.isNotBlank() } ?: payload["title"]
            val subjectId = id("subjectId")

            // Unknown categories and targets rejected by safe(), such as a dm with no usable id,
            // both fall back to NOTIFICATIONS.
            val link = when (category) {
                "receipt", "receipts" -> safe(type = "receipt", id = entityId)
                "announcement", "announcements" -> safe(type = "announcement", id = entityId, name = payload["title"])
                "direct_message" -> safe(type = "dm", id = sender ?: chatId ?: entityId, name = title)
                "support_message" -> safe(type = "support", id = sender ?: chatId ?: entityId, name = title)
                "group_message" -> safe(type = "group", id = chatId ?: entityId,
                    name = payload["chatName"]?.takeIf { it.isNotBlank() } ?: title)
                "class_message" -> safe(type = "class", id = id("classGroupId") ?: chatId ?: entityId, name = title, subjectId = subjectId)
                // Both spellings of these categories are accepted.
                "lesson_reminder", "lessonreminder" -> safe(type = "lesson", id = id("classGroupId") ?: entityId ?: 0, subjectId = subjectId)
                "student_excuse", "studentexcuse" -> safe(type = "excuse", id = entityId ?: 0)
                "teacherattendance", "teacher_attendance" -> safe(type = "teacher_attendance", id = 0)
                "weekly_report" -> safe(type = "weekly_report", id = entityId ?: 0)
                "exam_schedule" -> safe(type = "exam_schedule", id = entityId ?: 0)
                else -> null
            } ?: NOTIFICATIONS
            // Applied after the fallback, so even NOTIFICATIONS carries these ids, read from
            // "notificationId" and "userId".
            return link.copy(serverNotifId = id("notificationId"), recipientId = id("userId"))
        }
    }
}
