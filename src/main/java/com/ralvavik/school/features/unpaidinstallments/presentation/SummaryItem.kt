/*
 * Renders the summary block as one LazyColumn item and reads every figure from the shared UI state
 * each time it recomposes.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * LazyColumn item scope for the hero summary of unpaid installments.
 */
internal class SummaryItem(
    private val state: State<UnpaidInstallmentsUiState>,
) {
    @Composable
    fun LazyItemScope.Item() {
        // A 6 dp spacer sits above the summary.
        Spacer(Modifier.height(6.dp))
        // The all argument is the number of entries in the all list, counted here; the other four
        // values pass through unchanged.
        SummaryHero(
            all = state.value.all.size,
            deptEstablishments = state.value.deptCount,
            totalBalance = state.value.totalBalance,
            allStudents = state.value.allStudents,
            paidStudents = state.value.paidStudents,
            modifier = Modifier.padding(horizontal = 14.dp),
        )
    }
}
