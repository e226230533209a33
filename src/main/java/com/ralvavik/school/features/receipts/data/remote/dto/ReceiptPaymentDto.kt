package com.ralvavik.school.features.receipts.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A single receipt payment row.
 */
@Serializable
data class ReceiptPaymentDto(
    @SerialName("receiptID") val receiptId: Int = 0,
    val receiptDate: String = "",
    /** Formatted amount received */
    val amountReceivedFormatted: String = "",
    /** Amount received in Dinar, as a string */
    val amountReceivedDinar: String = "",
    /** Amount received in Dollar, as a string */
    val amountReceivedDollar: String = "",
    val exchangeRate: String = "",
    @SerialName("currencyID") val currencyId: Int = 0,
    val receiver: String = "",
    val receiptNumber: String = "",
    val recordedBy: String = ""
)
