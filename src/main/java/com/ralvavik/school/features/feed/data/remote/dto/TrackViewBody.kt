/*
 * Serializable post-view request body; duration defaults to null, deviceType to android unless
 * overridden.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TrackViewBody(
    val postId: Int,
    val userId: Int,
    val schoolId: Int,
    val viewDurationMs: Int? = null,
    val deviceType: String? = "android",
)
