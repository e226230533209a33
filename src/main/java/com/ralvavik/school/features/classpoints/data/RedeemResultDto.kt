package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * Result of redeeming class points.
 */
@Serializable
data class RedeemResultDto(
    val success: Boolean = true,
    val id: Long = 0,
    val redemptionId: Long? = null,
    val spendable: Int? = null
)
