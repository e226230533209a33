/*
 * Holds a serializable status payload with permission flags, state text, an amount limit, a date
 * string, cash boxes and receipt types.
 */
package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing fields still decodes: flags become false,
 * maxAmount 0.0, lists empty.
 */
@Serializable
data class PrStatusDto(
    val enabled: Boolean = false,
    val canReceive: Boolean = false,
    val canDiscount: Boolean = false,
    val state: String? = null,
    val message: String? = null,
    val maxAmount: Double = 0.0,
    val today: String? = null,
    val cashBoxes: List<PrCashBoxDto> = emptyList(),
    val receiptTypes: List<PrTypeDto> = emptyList(),
)
