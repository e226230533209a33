package com.ralvavik.school.features.chatgroup.presentation

/** Feedback for actions inside the group room. */
enum class GroupRoomNotice {
    FORWARDED,
    /** Forwarding a message that carries media isn't supported. */
    MEDIA_FORWARD_UNSUPPORTED,
    /**
     * Values come in pairs so the room can report both directions of a toggle.
     */
    MUTED,
    UNMUTED,
    GROUP_UPDATED,
    PINNED,
    UNPINNED,
    SCHEDULED,
    SCHEDULE_CANCELLED,
    SAVED,
    UNSAVED,
    SETTINGS_SAVED,
    TAG_SAVED,
    DELETED_EVERYONE,
    CAN_POST_ALLOWED,
    CAN_POST_REVOKED
}
