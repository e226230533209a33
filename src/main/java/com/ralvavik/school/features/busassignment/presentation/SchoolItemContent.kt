/*
 * Draws one school chip in the school row. The school at the given index supplies the label, the
 * chip is active when its id equals state.schoolId, and a click hands that school to
 * vm.selectSchool.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.busassignment.domain.model.BaSchool
import com.ralvavik.school.features.transportcommon.presentation.BaChip

internal class SchoolItemContent(
    private val items: List<BaSchool>,
    private val state: BusAssignmentUiState,
    private val vm: BusAssignmentViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or items[index] throws IndexOutOfBoundsException.
        val s = items[index]
        BaChip(
            label = s.name,
            active = s.id == state.schoolId,
            onClick = { vm.selectSchool(s) },
            leadingIcon = Icons.Rounded.School,
        )
    }
}
