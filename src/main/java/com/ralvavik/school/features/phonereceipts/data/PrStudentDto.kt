/*
 * Holds one student's profile, fee totals, installments, next entry and last receipts for
 * kotlinx.serialization; every property has a default, so absent fields decode as zero, null or
 * empty.
 */
package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

/**
 * remaining is stored as received and is not computed from tuitionFee and paid here.
 */
@Serializable
data class PrStudentDto(
    val id: Int = 0,
    val fullName: String? = null,
    val code: String? = null,
    val className: String? = null,
    val schoolName: String? = null,
    val imageUrl: String? = null,
    val currencySymbol: String? = null,
    val tuitionFee: Double = 0.0,
    val paid: Double = 0.0,
    val remaining: Double = 0.0,
    val installmentCount: Int = 0,
    val installments: List<PrInstallmentDto> = emptyList(),
    val next: PrNextDto? = null,
    val lastReceipts: List<PrLastReceiptDto> = emptyList(),
)
