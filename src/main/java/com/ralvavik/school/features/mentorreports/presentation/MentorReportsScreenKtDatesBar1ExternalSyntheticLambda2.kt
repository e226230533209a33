package com.ralvavik.school.features.mentorreports.presentation

import java.time.LocalDate

// Applies a preset date range; every classId does the same.
class MentorReportsScreenKtDatesBar1ExternalSyntheticLambda2(
    val viewModel: MentorReportsViewModel,
    val pair: Pair<*, *>,
    val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        // Both casts throw ClassCastException unless the pair holds two LocalDate values.
        val first = pair.first as LocalDate
        val second = pair.second as LocalDate
        viewModel.setRange(first, second)
    }
}
