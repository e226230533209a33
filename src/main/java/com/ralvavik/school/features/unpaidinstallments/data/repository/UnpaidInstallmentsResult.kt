/*
 * Holds the mapped installments, both view permissions and optional per-student counts, built from
 * either network or cached data.
 */
package com.ralvavik.school.features.unpaidinstallments.data.repository

import com.ralvavik.school.features.unpaidinstallments.data.remote.dto.StudentCountDto
import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment

data class UnpaidInstallmentsResult(
    val students: List<UnpaidInstallment>,
    val canViewMoney: Boolean,
    val canViewCertificates: Boolean,
    val studentCounts: List<StudentCountDto>? = null,
)
