package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

/** One callable contact. */
@Serializable
data class CallContactDto(
    val userId: Int = 0,
    val name: String? = null,
    val photoUrl: String? = null,
    val role: String? = null,
    val subtitle: String? = null,
    val allowedNow: Boolean = false,
    val lockedReason: String? = null,
    val hoursText: String? = null,
    val allowed: Boolean? = null,
    val code: String? = null,
    val message: String? = null,
    val typeKey: String? = null,
    val typeLabel: String? = null,
)
