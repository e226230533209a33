/*
 * Summarizes one cash box as a serializable value with a count, a total and a currency symbol.
 */
package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

/**
 * Missing keys decode to the defaults, so count and total read as zero.
 */
@Serializable
data class PrMineTotalDto(
    val cashBoxId: Int = 0,
    val cashBoxName: String? = null,
    val currencySymbol: String? = null,
    val count: Int = 0,
    val total: Double = 0.0,
)
