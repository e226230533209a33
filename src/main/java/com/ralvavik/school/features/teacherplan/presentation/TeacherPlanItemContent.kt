/*
 * Renders the plan entry at a given list position as a full-width clickable card.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto

@Composable
fun TeacherPlanItemContent(items: List<TeacherPlanDto>, viewModel: TeacherPlanViewModel, scope: LazyItemScope, index: Int) {
    // The index must lie within items, or this throws.
    val dto = items[index]
    
    // Keyed on both, so the handler is rebuilt only when the view model or entry changes.
    val onClick = remember(viewModel, dto) {
        TeacherPlanClick(viewModel, dto)
    }

    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth()
    ) {
        TeacherPlanCardContent(dto)
    }
}
