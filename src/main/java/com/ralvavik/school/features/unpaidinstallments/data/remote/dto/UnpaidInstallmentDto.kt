/*
 * Describes one unpaid-installment record decoded with kotlinx.serialization; every property has a
 * default, so absent keys decode to zero, an empty string or null.
 */
package com.ralvavik.school.features.unpaidinstallments.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only department is nullable, and balance is kept as a string rather than a number.
 */
@Serializable
data class UnpaidInstallmentDto(
    val rowNumber: Int = 0,
    val studentId: Int = 0,
    val externalCode: String = "",
    val fullName: String = "",
    val className: String = "",
    val groupName: String = "",
    val balance: String = "",
    val gender: String = "",
    val primaryPhone: String = "",
    val secondaryPhone: String = "",
    val motherPhone: String = "",
    val department: String? = null,
    val userCode: String = "",
    val password: String = "",
)
