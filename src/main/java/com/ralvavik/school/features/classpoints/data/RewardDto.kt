package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/** A class-points reward. */
@Serializable
data class RewardDto(
    val id: Int = 0,
    val name: String? = null,
    val icon: String? = null,
    val cost: Int? = null,
    val points: Int? = null,
    val isActive: Boolean = true,
) {
    /** Price in points: the cost, else the points, else 0. */
    val price: Int get() = cost ?: points ?: 0
}
