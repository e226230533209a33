package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

/**
 * A call as sent by the backend. Every field has a default so a sparse
 * payload still parses.
 */
@Serializable
data class CallDto(
    val id: Long = 0,
    val kind: String? = null,
    val status: String? = null,
    val endReason: String? = null,
    val direction: String? = null,
    val missed: Boolean = false,
    val peer: CallPeerDto? = null,
    val startedAt: String? = null,
    val answeredAt: String? = null,
    val endedAt: String? = null,
    val durationSeconds: Int = 0,
    val ringUntil: String? = null,
    val ringingAt: String? = null,
    val outcome: String? = null,
    val outcomeText: String? = null,
    val rtc: CallRtcDto? = null,
    val waiting: Boolean = false,
    val waitingText: String? = null,
    val heldBy: Int? = null,
    val askRating: Boolean = false,
) {
    /** The callee refused the call. */
    val declined: Boolean get() = status.equals("declined", ignoreCase = true)
}
