/*
 * Holds one recorded payment, with amounts and exchange rate kept as strings.
 */
package com.ralvavik.school.features.receipts.domain.model

/**
 * Only the receipt and currency ids are numeric; every other field is text.
 */
data class ReceiptPayment(
    val receiptId: Int,
    val receiptDate: String,
    val amountReceivedFormatted: String,
    val amountReceivedDinar: String,
    val amountReceivedDollar: String,
    val exchangeRate: String,
    val currencyId: Int,
    val receiver: String,
    val receiptNumber: String,
    val recordedBy: String,
)
