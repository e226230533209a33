package com.ralvavik.school.features.unpaidinstallments.presentation

import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment

/**
 * The 12 callbacks the screen hands through to its top bar / content, grouped
 * into one object.
 */
internal class InstActions(
    val onBack: () -> Unit,
    val onRefresh: () -> Unit,
    val onStatus: (SupabaseInstallmentStatus?) -> Unit,
    val onQuery: (String) -> Unit,
    val onClearSearch: () -> Unit,
    val onToggleSpecial: () -> Unit,
    val onOpenSort: () -> Unit,
    val onOpenRemaining: () -> Unit,
    val onClearRemaining: () -> Unit,
    val onContact: (UnpaidInstallment) -> Unit,
    val onOpenCerts: (student: UnpaidInstallment, installment: UnpaidInstallment) -> Unit,
    val onLoginAsAsk: (studentId: String) -> Unit,
)
