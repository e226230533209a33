package com.ralvavik.school.features.chatgroup.domain.model

import java.time.Instant

data class GroupChatItem(
    val chatGroupId:     Int,
    val name:            String,
    val avatarUrl:       String?,
    val description:     String? = null,
    val memberCount:     Int,
    val myRole:          String?,
    val isMutedByMe:     Boolean,
    val lastMessageText: String?,
    val lastMessageType: String?,
    val lastSenderName:  String?,
    val lastMessageAt:   Instant?,
    val unreadCount:     Int,
) {
    /**
     * A blank name falls back to "G".
     */
    val initial: String get() = name.trim().firstOrNull()?.uppercase() ?: "G"
    val hasUnread: Boolean get() = unreadCount > 0
    val isAdmin: Boolean get() = myRole.equals("admin", true)

    val previewText: String
        get() {
            val body = when {
                // Non-blank text wins even for media messages. Blank or null text falls back to a
                // label chosen by type, ignoring case, and unknown types show a dash.
                !lastMessageText.isNullOrBlank() -> lastMessageText
                lastMessageType.equals("image", true) -> "📷 Photo"
                lastMessageType.equals("audio", true) -> "🎤 Voice note"
                lastMessageType.equals("video", true) -> "🎬 Video"
                lastMessageType.equals("file", true) -> "📎 File"
                else -> "—"
            }
            // A prefix is added only for a non-blank sender, e.g. "Sender: 📷 Photo".
            val prefix = lastSenderName?.takeIf { it.isNotBlank() }?.let { "$it: " }.orEmpty()
            return "$prefix$body"
        }
}
