/*
 * Serializable installment record; each property has a default, so JSON missing any key still
 * decodes.
 */
package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

@Serializable
data class PrInstallmentDto(
    val number: Int = 0,
    val dueDate: String? = null,
    val amount: Double = 0.0,
    val paid: Double = 0.0,
    val left: Double = 0.0,
)
