/*
 * Request body carrying a reviewer id; action falls back to dismiss when omitted.
 */
package com.ralvavik.school.features.feed.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ResolveReportBody(
    val reviewerId: Int,
    val action: String = "dismiss",
)
