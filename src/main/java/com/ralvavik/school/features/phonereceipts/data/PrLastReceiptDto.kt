/*
 * Serializable receipt summary; each property has a default, so a missing id decodes as 0.
 */
package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

@Serializable
data class PrLastReceiptDto(
    val id: Long = 0,
    val number: String? = null,
    val date: String? = null,
    val amount: Double = 0.0,
)
