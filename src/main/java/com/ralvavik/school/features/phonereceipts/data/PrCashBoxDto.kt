package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

/**
 * A cash box a device may sell from.
 */
@Serializable
data class PrCashBoxDto(
    val id: Int = 0,
    val name: String? = null,
    val currencyId: Int? = null,
    val currencySymbol: String? = null,
)
