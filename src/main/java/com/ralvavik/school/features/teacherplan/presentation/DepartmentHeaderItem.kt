/*
 * Lazy-list item that draws a department header from its name, sent count and row count; the rows
 * themselves aren't passed on.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanReviewRowDto

@Composable
private fun LazyItemScope.DepartmentHeaderItem(dept: String, sent: Int, rows: List<TeacherPlanReviewRowDto>) {
    DepartmentHeader(dept, sent, rows.size)
}
