/*
 * Renders the chip for the department at a given index as indexed lazy item content, and selects
 * that department when clicked.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.data.TxDepartment
import com.ralvavik.school.features.transportcommon.presentation.BaChip

internal class DepartmentChipItem(
    private val items: kotlin.collections.List<TxDepartment>,
    private val state: DriversUiState,
    private val vm: DriversViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, or this lookup throws.
        val d = items[index]
        // The null check keeps the chip inactive while no department is chosen, even for a
        // department whose id would equal null.
        BaChip(d.name, state.departmentId != null && state.departmentId == d.id, { vm.setDepartment(d.id) })
    }
}
