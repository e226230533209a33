/*
 * Holds one feed report as plain serializable data with no behaviour; every property has a
 * default, so decoding tolerates absent keys.
 */
package com.ralvavik.school.features.feed.data.remote

import kotlinx.serialization.Serializable

/**
 * An absent status decodes as "pending"; an absent description decodes as null.
 */
@Serializable
data class FeedReportDto(
    val id: Int = 0,
    val targetType: String = "post",
    val targetId: Int = 0,
    val reportedByUserId: Int = 0,
    val reason: String = "other",
    val description: String? = null,
    val status: String = "pending",
    val reviewedByUserId: Int? = null,
    val reviewedAt: String? = null,
    val actionTaken: String? = null,
    val schoolId: Int = 0,
    val createdAt: String? = null,
    val reporterName: String? = null,
)
