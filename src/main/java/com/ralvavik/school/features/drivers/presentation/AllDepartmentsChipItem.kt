/*
 * Renders the chip that clears the department filter, as the content of one lazy list item.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class AllDepartmentsChipItem(
    private val state: DriversUiState,
    private val vm: DriversViewModel,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        BaChip(
            label = tr("drivers.all_departments", "All departments"),
            active = state.departmentId == null,
            onClick = { vm.setDepartment(null) },
            icon = Icons.Rounded.Groups,
        )
    }
}
