package com.ralvavik.school.features.calls.domain

/**
 * One person in the call directory.
 * `false` for [canCall] ⇒ show as locked with [lockedText].
 */
data class CallPeer(
    val userId: Int,
    val name: String,
    val role: String?,
    val imageUrl: String?,
    val canCall: Boolean = true,
    val lockedText: String? = null,
    /** Whether a call can be started to this peer. */
    val callable: Boolean = true,
    val typeKey: String? = null,
    val typeLabel: String? = null,
)
