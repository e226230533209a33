package com.ralvavik.school.features.unpaidinstallments.presentation

import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment

/** One class/group of students, keyed by [key]; owing = the group's total unpaid. */
internal data class InstGroup(
    val key: String,
    val className: String,
    val groupName: String,
    val students: List<UnpaidInstallment>,
    val owing: Long,
)
