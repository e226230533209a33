package com.ralvavik.school.features.calls.call

/** UI state of the current call. */
data class CallUi(
    val phase: CallPhase = CallPhase.IDLE,
    val callId: Long? = null,
    val outgoing: Boolean = false,
    val peerUserId: Int = 0,
    val peerName: String = "",
    val peerRole: String? = null,
    val peerImageUrl: String? = null,
    /** Elapsed-realtime timestamp at which the call became active. */
    val activeSinceElapsed: Long = 0L,
    /** Wall-clock time at which the call became active. */
    val activeSinceWall: Long = 0L,
    val muted: Boolean = false,
    val endText: String? = null,
    val ringing: Boolean = false,
    val reconnecting: Boolean = false,
    val weak: Boolean = false,
    val end: CallEnd? = null,
    /** Signal quality in bars. */
    val bars: Int = 0,
    val peer: PeerState = PeerState.OK,
    val held: Boolean = false,
    /** The peer is on another call. */
    val peerOnAnotherCall: Boolean = false,
    val waitingText: String? = null,
    val peerText: String? = null,
    /** A ringing call waiting behind the current one. */
    val waiting: CallInvite? = null,
    val replyText: String? = null,
    /** Whether to ask the user to rate the call. */
    val askRating: Boolean = false,
    /** This call was already rated. */
    val rated: Boolean = false,
) {
    /** True for endings after which the peer can be called again. */
    val canCallAgain: Boolean
        get() = phase == CallPhase.ENDED && peerUserId > 0 && (
            (outgoing && end in setOf(CallEnd.BUSY, CallEnd.NO_ANSWER, CallEnd.NOT_AVAILABLE, CallEnd.FAILED)) ||
                end == CallEnd.DROPPED
            )

    /** The peer's first name, or the full name if no first name can be taken from it. */
    val peerFirstName: String get() = peerName.trim().substringBefore(' ').ifBlank { peerName }
}
