/*
 * Pairs a student's account summary with their list of payments.
 */
package com.ralvavik.school.features.receipts.domain.model

data class FullReceipt(
    val summary: ReceiptSummary,
    val payments: List<ReceiptPayment>,
)
