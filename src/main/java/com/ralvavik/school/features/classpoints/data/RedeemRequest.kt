/*
 * Carries a redeem request of student, reward and client UUID string.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * With no defaults, decoding fails if any of the three keys is absent.
 */
@Serializable
data class RedeemRequest(
    val studentId: Int,
    val rewardId: Int,
    val clientUuid: String,
)
