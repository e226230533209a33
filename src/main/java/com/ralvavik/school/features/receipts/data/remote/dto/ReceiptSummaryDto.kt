/*
 * Carries one student's receipt summary as decoded by kotlinx.serialization, where absent keys
 * fall back to the defaults given here.
 */
package com.ralvavik.school.features.receipts.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Fee amounts stay nullable strings, so callers must parse them and handle null; a missing
 * userStudentId becomes 0.
 */
@Serializable
data class ReceiptSummaryDto(
    val userStudentId: Int = 0,
    val externalCode: String? = null,
    val fullName: String? = null,
    val studentTypeName: String? = null,
    val tuitionFee: String? = null,
    val receivedAmount: String? = null,
    val remainingAmount: String? = null,
    val className: String? = null,
    val groupName: String? = null,
    val currency: String? = null,
    val primaryPhone: String? = null,
)
