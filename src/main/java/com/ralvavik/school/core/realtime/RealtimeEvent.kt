package com.ralvavik.school.core.realtime

import java.time.Instant

/**
 * A server → client push received over the realtime socket.
 */
sealed class RealtimeEvent {

    /** The realtime link came up ([connected] = true) or went down (false). */
    data class Connection(val connected: Boolean) : RealtimeEvent()

    /**
     * Presence update for [userId]: [online] tells whether the user is now connected. [lastSeenAt]
     * is nullable, so an event with no last-seen time is valid in either state, and consumers must
     * handle null rather than assume a time arrives whenever [online] is false. Like the other
     * cases this is a data class, so two pushes with equal fields compare equal.
     */
    data class Presence(
        val userId: Int,
        val online: Boolean,
        val lastSeenAt: Instant?,
    ) : RealtimeEvent()

    /** Ephemeral typing pulse from [userId] in [scope]. */
    data class Typing(
        val scope: String,
        val userId: Int,
        val userName: String?,
        val isTyping: Boolean,
    ) : RealtimeEvent()

    /** The chat group [chatGroupId] changed. */
    data class GroupChanged(val chatGroupId: Int) : RealtimeEvent()

    /** Something in an inbox changed; [kind] picks which inbox re-fetches. */
    data class InboxChanged(val kind: InboxKind) : RealtimeEvent()

    /** A DM conversation with [otherUserId] changed. */
    data class DmChanged(val otherUserId: Int) : RealtimeEvent()

    /** A message in [scope] was edited. */
    data class Edited(val scope: String, val messageId: Int) : RealtimeEvent()

    /** A message in [scope] was deleted. */
    data class Deleted(val scope: String, val messageId: Int) : RealtimeEvent()

    /** A message in [scope] was pinned or unpinned ([isPinned]). */
    data class Pinned(val scope: String, val messageId: Int, val isPinned: Boolean) : RealtimeEvent()

    /** [userId] applied [action] with [emoji] to a message in [scope]. */
    data class Reacted(
        val scope: String,
        val messageId: Int,
        val userId: Int,
        val emoji: String,
        val action: String,
    ) : RealtimeEvent()

    /** Settings of [context] / [entityId] changed. */
    data class SettingsChanged(val context: String, val entityId: Int) : RealtimeEvent()

    /** The role of [userId] in [chatGroupId] changed. */
    data class MemberRole(
        val chatGroupId: Int,
        val userId: Int,
        val role: String?,
    ) : RealtimeEvent()

    /** The tag of [userId] in [chatGroupId] changed. */
    data class MemberTag(
        val chatGroupId: Int,
        val userId: Int,
        val tag: String?,
    ) : RealtimeEvent()

    /** A class channel changed, scoped to [subjectId] when known. */
    data class ClassChanged(val classGroupId: Int, val subjectId: Int?) : RealtimeEvent()

    /** A support thread with [otherUserId] changed. */
    data class SupportChanged(val otherUserId: Int) : RealtimeEvent()
}
