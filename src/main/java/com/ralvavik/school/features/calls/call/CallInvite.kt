package com.ralvavik.school.features.calls.call

/**
 * An inbound ring: who is calling (name, role, avatar) and until when it rings (ringUntil).
 */
data class CallInvite(
    val callId: Long,
    val peerUserId: Int,
    val peerName: String,
    val peerRole: String?,
    val peerImageUrl: String?,
    val ringUntilMs: Long = 0L,
    val waiting: Boolean = false,
)
