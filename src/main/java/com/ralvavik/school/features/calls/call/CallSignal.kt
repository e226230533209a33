/*
 * Models call signaling events as a closed set of immutable data classes, so a `when` over
 * CallSignal can be exhaustive and each event names its call through callId.
 */
package com.ralvavik.school.features.calls.call

/**
 * Événements de signalisation d'appel, chacun rattaché à son `callId`.
 */
sealed interface CallSignal {
    val callId: Long

    data class PeerState(
        override val callId: Long,
        val state: String,
        val text: String?,
    ) : CallSignal

    data class Incoming(val invite: CallInvite) : CallSignal {
        /**
         * Derived from the wrapped invite on every read, so it cannot disagree with it; being
         * outside the constructor, it adds nothing to equals or hashCode beyond invite.
         */
        override val callId: Long
            get() = invite.callId
    }

    data class Ringing(override val callId: Long, val waiting: Boolean) : CallSignal
    data class Busy(override val callId: Long) : CallSignal
    data class Accepted(override val callId: Long, val deviceId: String?) : CallSignal
    data class Declined(override val callId: Long) : CallSignal

    data class Reply(
        override val callId: Long,
        val text: String,
    ) : CallSignal

    /**
     * Only durationSeconds is non-null here, so every producer must supply a duration even when
     * the other end details are absent.
     */
    data class Ended(
        override val callId: Long,
        val status: String?,
        val endReason: String?,
        val outcome: String?,
        val outcomeText: String?,
        val durationSeconds: Int,
        val askRating: Boolean?,
    ) : CallSignal

    data class Cancelled(
        override val callId: Long,
        val reason: String?,
    ) : CallSignal

    data class Missed(
        override val callId: Long,
        val missedCount: Int?,
    ) : CallSignal

    data class Tracks(
        override val callId: Long,
        val sessionId: String,
        val trackNames: List<String>,
    ) : CallSignal
}
