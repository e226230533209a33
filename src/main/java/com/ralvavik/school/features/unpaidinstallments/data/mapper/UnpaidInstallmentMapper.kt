/*
 * Converts the network DTO for an unpaid installment into the domain model, copying fields one to
 * one except for a derived numeric balance and a normalized department.
 */
package com.ralvavik.school.features.unpaidinstallments.data.mapper

import com.ralvavik.school.features.unpaidinstallments.data.remote.dto.UnpaidInstallmentDto
import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment

/**
 * The balance "1,250,000" becomes 1250000L, and "-12.50" becomes 1250 because signs and dots are
 * dropped too. A blank or whitespace-only department becomes null.
 */
fun UnpaidInstallmentDto.toDomain(): UnpaidInstallment =
    UnpaidInstallment(
        rowNumber = rowNumber,
        studentId = studentId,
        externalCode = externalCode,
        fullName = fullName,
        className = className,
        groupName = groupName,
        balance = balance,
        balanceAsLong = balance.parseBalance(),
        gender = gender,
        primaryPhone = primaryPhone,
        secondaryPhone = secondaryPhone,
        motherPhone = motherPhone,
        department = department?.takeIf { it.isNotBlank() },
        userCode = userCode,
        password = password,
    )

// Keeps only the digits of the display text; falls back to 0 when nothing numeric remains.
private fun String.parseBalance(): Long =
    filter { it.isDigit() }.toLongOrNull() ?: 0L
