/*
 * Draws one absence group in a lazy list: a 12dp spacer, then CaGroup with groupBy and open read
 * from the shared state and a toggle callback bound to the view model.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.ClassAbsencesGroupItem(
    group: AbsGroup,
    viewModel: ClassAbsencesViewModel,
    state: State<ClassAbsencesUiState>,
) {
    Spacer(modifier = Modifier.height(12.dp))
    val groupBy = state.value.groupBy
    val open = state.value.open
    // Keyed on viewModel, so the same callback instance is kept across recompositions until the
    // view model changes.
    val toggle = remember(viewModel) { ClassAbsencesToggleReference(viewModel) }
    CaGroup(
        group =
            group,
        groupBy = groupBy,
        open = open,
        onToggle = toggle,
        modifier = Modifier.padding(horizontal = 14.dp),
    )
}
