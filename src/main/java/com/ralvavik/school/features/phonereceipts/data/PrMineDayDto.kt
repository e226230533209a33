/*
 * Serializable record of one day's receipts and totals; keys missing from the input decode to null
 * or empty lists.
 */
package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

@Serializable
data class PrMineDayDto(
    val date: String? = null,
    val receipts: List<PrMineReceiptDto> = emptyList(),
    val totals: List<PrMineTotalDto> = emptyList(),
)
