/*
 * Holds one student row with an outstanding balance, plus contact and login details.
 */
package com.ralvavik.school.features.unpaidinstallments.domain.model

/**
 * The balance is carried both as text and as a Long; only motherPhone has a default (empty), and
 * only department may be null.
 */
data class UnpaidInstallment(
    val rowNumber: Int,
    val studentId: Int,
    val externalCode: String,
    val fullName: String,
    val className: String,
    val groupName: String,
    val balance: String,
    val balanceAsLong: Long,
    val gender: String,
    val primaryPhone: String,
    val secondaryPhone: String,
    val motherPhone: String = "",
    val department: String?,
    val userCode: String,
    val password: String
)
