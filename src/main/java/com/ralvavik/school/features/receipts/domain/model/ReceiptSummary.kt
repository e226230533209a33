/*
 * Holds a student's fee totals, class and contact details.
 */
package com.ralvavik.school.features.receipts.domain.model

/**
 * Every field except userStudentId may be null, and amounts are strings that must be parsed before
 * any arithmetic.
 */
data class ReceiptSummary(
    val userStudentId: Int,
    val externalCode: String?,
    val fullName: String?,
    val studentTypeName: String?,
    val tuitionFee: String?,
    val receivedAmount: String?,
    val remainingAmount: String?,
    val className: String?,
    val groupName: String?,
    val currency: String?,
    val primaryPhone: String?,
)
