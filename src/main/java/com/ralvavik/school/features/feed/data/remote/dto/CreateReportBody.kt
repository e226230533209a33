/*
 * Serializable request body that reports a target, identifying the reporting user and the school.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Callers must pass targetId, reportedByUserId and schoolId; the other fields have defaults.
 */
@Serializable
data class CreateReportBody(
    val targetType: String = "post",
    val targetId: Int,
    val reportedByUserId: Int,
    val reason: String = "other",
    val description: String? = null,
    val schoolId: Int,
)
