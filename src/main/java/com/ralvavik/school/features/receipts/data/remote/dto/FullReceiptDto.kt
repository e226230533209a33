/*
 * Decoded receipt payload, where a missing payments field becomes an empty list.
 */
package com.ralvavik.school.features.receipts.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FullReceiptDto(
    val summary: ReceiptSummaryDto,
    val payments: List<ReceiptPaymentDto> = emptyList(),
)
