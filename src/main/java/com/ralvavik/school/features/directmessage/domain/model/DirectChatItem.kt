package com.ralvavik.school.features.directmessage.domain.model

import java.time.Instant

/** One row in the DM chat-list screen. */
data class DirectChatItem(
    val friendUserId: Int,
    val friendName: String,
    val friendImageUrl: String?,
    val friendRole: String?,
    val lastMessageText: String?,
    val lastMessageType: String?,
    val lastSenderUserId: Int?,
    val lastMessageAt: Instant?,
    val unreadCount: Int
) {
    /** First letter for the avatar initial. */
    val initial: String
        get() = friendName.trim().firstOrNull()?.uppercase() ?: "?"

    val hasUnread: Boolean get() = unreadCount > 0

    /** Preview line, falling back to a type hint when there is no text. */
    val previewText: String
        get() = when {
            // Non-blank text always wins, so a captioned image previews its caption; blank text
            // falls through to the type hint.
            !lastMessageText.isNullOrBlank() -> lastMessageText
            // Type matching ignores case; a null or unrecognised type ends at the dash.
            lastMessageType.equals("image", true) -> "📷 Photo"
            lastMessageType.equals("audio", true) -> "🎤 Voice note"
            lastMessageType.equals("video", true) -> "🎬 Video"
            lastMessageType.equals("file", true) -> "📎 File"
            else -> "—"
        }
}
