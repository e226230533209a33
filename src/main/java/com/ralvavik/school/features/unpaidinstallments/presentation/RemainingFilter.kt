package com.ralvavik.school.features.unpaidinstallments.presentation

import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment

/** An installment only counts as owing when it is not paid and owes > 0 — zero-amount
 *  installments are excluded from every mode except FullyPaid. */
internal data class RemainingFilter(
    val mode: RemainingMode,
    val min: Long = 0,
    val max: Long = 0,
) {
    fun matches(s: UnpaidInstallment): Boolean = when (mode) {
        RemainingMode.AtLeast -> owes(s) && s.owing >= min
        RemainingMode.AtMost -> owes(s) && s.owing <= max
        // Both bounds are inclusive: min 500000 and max 1000000 match owing of exactly 500000 or
        // 1000000.
        RemainingMode.Range -> owes(s) && s.owing in min..max
        // This checks only isPaid, so a paid installment matches whatever its owing.
        RemainingMode.FullyPaid -> s.isPaid
    }

    companion object {
        val fullyPaid = RemainingFilter(RemainingMode.FullyPaid)

        fun owes(u: UnpaidInstallment) = !u.isPaid && u.owing > 0

        /** Quick-pick amounts. */
        val quick = listOf(500_000L, 1_000_000L, 1_500_000L, 2_000_000L)
    }
}
