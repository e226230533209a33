/*
 * Serializable result of an approval request; absent JSON keys decode to their defaults, so flags
 * read false, texts null and the unread count zero.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class ApproveResultDto(
    val approved: Boolean = false,
    val alreadyApproved: Boolean = false,
    val approvedAt: String? = null,
    val approvedByName: String? = null,
    val approvalNote: String? = null,
    val unread: Int = 0,
)
