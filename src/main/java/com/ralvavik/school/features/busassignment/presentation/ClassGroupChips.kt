/*
 * Renders the class filter chips inside a flow row: an "All classes" chip, one chip per class in
 * shown, and possibly a chip that folds or unfolds the list. The fold chip works through the
 * shared classesOpen flag. Selection is read from the picker state and every click goes to the
 * view model, so the chips keep no selection of their own.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ralvavik.school.features.busassignment.domain.model.BaClassGroup
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.fmt
import com.ralvavik.school.localization.tr

internal class ClassGroupChips(
    private val state: PickerState,
    private val vm: BusAssignmentViewModel,
    private val shown: List<BaClassGroup>,
    private val folded: Boolean,
    private val head: List<BaClassGroup>,
    private val classesOpen: MutableState<Boolean>
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRowScope.Content() {
        val allLabel = tr("busassign.all_classes", "All classes")
        val allSelected = state.classGroupId == null
        val onAll = remember(vm) { { vm.pickerClass(null) } }
        BaChip(label = allLabel, active = allSelected, onClick = onAll)

        shown.forEach { c ->
            val label =
                if (state.departmentId == null && c.departmentName != null) "${c.label} · ${c.departmentName}" else c.label
            val selected = state.classGroupId == c.id
            val onClick = remember(vm, c) { { vm.pickerClass(c.id) } }
            BaChip(label = label, active = selected, onClick = onClick)
        }

        when {
            // When folded, the hidden count is visibleClasses size minus head size, so 12 visible
            // and 8 in head gives "+4 more". Folded is checked before classesOpen, and neither
            // case adds a chip.
            folded -> {
                val label = fmt(
                    tr("busassign.classes_more", "+%s more"),
                    state.visibleClasses.size - head.size
                )
                val onClick = remember { { classesOpen.value = true } }
                BaChip(label = label, active = false, onClick = onClick)
            }
            classesOpen.value -> {
                val label = tr("busassign.classes_less", "Show less")
                val onClick = remember { { classesOpen.value = false } }
                BaChip(label = label, active = false, onClick = onClick)
            }
        }
    }
}
