/*
 * Renders one teacher row from items[index]; remember keyed on the row and view model reuses one
 * OpenPlanAction across recompositions, building a new one only when either changes.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanReviewRowDto

@Composable
private fun LazyItemScope.TeacherPlanReviewItem(index: Int, items: List<TeacherPlanReviewRowDto>, viewModel: ManagerPlanReviewViewModel) {
    val r = items[index]
    TeacherRow(r.teacherName, r.status, r.fileCount, remember(r, viewModel) { OpenPlanAction(r, viewModel) })
}
