package com.ralvavik.school.features.unpaidinstallments.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Cached payload wrapper for unpaid installments. Missing fields fall back
 * to their defaults when deserializing.
 */
@Serializable
data class UnpaidInstallmentsCacheDto(
    val students: List<UnpaidInstallmentDto> = emptyList(),
    val canViewMoney: Boolean = true,
    val canViewCertificates: Boolean = true,
    val studentCounts: List<StudentCountDto>? = null,
)
