/*
 * Describes the JSON wrapper returned by the unpaid-installments call, with a success flag,
 * message, permission flags, student counts and installment rows.
 */
package com.ralvavik.school.features.unpaidinstallments.data.remote

import com.ralvavik.school.features.unpaidinstallments.data.remote.dto.StudentCountDto
import com.ralvavik.school.features.unpaidinstallments.data.remote.dto.UnpaidInstallmentDto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys still decode: success becomes false, both permission
 * flags become true, and the lists become null rather than empty.
 */
@Serializable
data class UnpaidInstallmentsEnvelope(
    @SerialName("success") val success: Boolean = false,
    @SerialName("message") val message: String? = null,
    @SerialName("canViewMoney") val canViewMoney: Boolean = true,
    @SerialName("canViewCertificates") val canViewCertificates: Boolean = true,
    @SerialName("studentCounts") val studentCounts: List<StudentCountDto>? = null,
    @SerialName("data") val data: List<UnpaidInstallmentDto>? = null,
)
