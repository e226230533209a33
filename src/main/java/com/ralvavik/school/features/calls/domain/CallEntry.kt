package com.ralvavik.school.features.calls.domain

import java.time.Instant

/**
 * One entry in the call history.
 *
 * - [durationSec] — how long the call lasted.
 * - [canCall] — can the viewer call this peer back.
 */
data class CallEntry(
    val id: Long,
    val peerUserId: Int,
    val peerName: String,
    val peerRole: String? = null,
    val peerImageUrl: String?,
    val direction: CallDirection,
    val status: CallStatus,
    val startedAt: Instant? = null,
    val durationSec: Int,
    val canCall: Boolean = true,
    val lockedText: String? = null,
    /**
     * Optional lifecycle info. [outcome] / [outcomeText] are a short code and
     * its label; [endReason] is a free-form note.
     */
    val outcome: String? = null,
    val outcomeText: String? = null,
    val endReason: String? = null,
    /** Type bucket of the peer. */
    val peerType: String? = null,
) {
    /**
     * Set lookup is exact and case-sensitive, so "No_Answer" would not match, and a null [outcome]
     * can never match.
     */
    companion object {
        /** Outcomes that count as a missed call. */
        val MISSED_OUTCOMES = setOf("no_answer", "cancelled", "missed")
    }
}
