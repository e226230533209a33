/*
 * Pairs a user id with an optional position and time, plus a byDriverId flag.
 */
package com.ralvavik.school.features.drivertransactions.data.repository

data class LiveTarget(
    val userId: Int,
    val lat: Double?,
    val lng: Double?,
    val at: String?,
    val byDriverId: Boolean,
)
