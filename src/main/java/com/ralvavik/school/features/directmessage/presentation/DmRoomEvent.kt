package com.ralvavik.school.features.directmessage.presentation

/**
 * UIEvent one-shot pour les actions du screen conversation 1-to-1.
 */
sealed class DmRoomEvent {
    /**
     * Since the class is sealed, an exhaustive `when` must cover every event, so a new action
     * means updating each such handler.
     */
    data class Forwarded(val targetName: String) : DmRoomEvent()
    data object Saved : DmRoomEvent()
    data object Unsaved : DmRoomEvent()
    data object Pinned : DmRoomEvent()
    data object Unpinned : DmRoomEvent()
    data object ChatCleared : DmRoomEvent()
    data object DeletedEveryone : DmRoomEvent()

    /** Message programmé pour envoi différé. */
    data class Scheduled(val sendAtMs: Long) : DmRoomEvent()
    /**
     * Carries no time, unlike Scheduled.
     */
    data object ScheduleCancelled : DmRoomEvent()
    data object MediaForwardDmOnly : DmRoomEvent()  // forward média refusé

    /** Notes privées. */
    data object NoteSaved : DmRoomEvent()
    data object NoteRemoved : DmRoomEvent()

    /** Conversation mise en sourdine / dé-sourdinée. */
    data object Muted : DmRoomEvent()
    data object Unmuted : DmRoomEvent()

    /** A new message arrived in the open conversation. */
    data object IncomingWhileOpen : DmRoomEvent()
}
