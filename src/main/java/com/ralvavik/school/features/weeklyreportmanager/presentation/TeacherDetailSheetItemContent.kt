/*
 * Renders one class report status row of the teacher detail sheet, picking the status by its lazy
 * list index.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.weeklyreportmanager.domain.model.ClassReportStatus

internal class TeacherDetailSheetItemContent(
    private val items: List<ClassReportStatus>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie in 0 until items.size, so the list's item count has to match this
        // list or the lookup throws.
        val status = items[index]
        ClassStatusRow(status)
    }
}
