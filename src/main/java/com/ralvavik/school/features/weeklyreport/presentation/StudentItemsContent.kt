/*
 * Indexed lazy-list item content that draws one read-only student card, picking the row from the
 * shared items list by the index it is given.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.weeklyreport.domain.model.StudentReportDetailRow

internal class StudentItemsContent(
    private val items: List<Any>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        // Every entry of items must be a StudentReportDetailRow, and p2 must be a valid index into
        // it, because the cast has no fallback.
        val student = items[p2] as StudentReportDetailRow
        StudentDetailReadOnlyCard(
            student = student,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
        )
    }
}
