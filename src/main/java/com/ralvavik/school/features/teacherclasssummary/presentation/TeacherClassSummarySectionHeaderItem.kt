/*
 * Renders a spacer and the section header as one lazy-list item, reading the item count from the
 * shared state when composed.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** En-tête de section au-dessus de la liste, avec le nombre d'éléments. */
@Suppress("FunctionName")
internal class TeacherClassSummarySectionHeaderItem(private val state: State<TeacherSummaryUiState>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = with(itemScope) {
        Spacer(Modifier.height(14.dp))
        // The count comes from state.value.items, so it follows the latest state rather than a
        // fixed list.
        SectionHeader(state.value.items.size)
    }
}
