/*
 * Lazy-list item content that shows the teacher's overall comment, a 12 dp gap above a note card
 * inset 16 dp horizontally.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow

internal class OverallNoteItem(
    private val header: TeacherWeeklyReportRow,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        Spacer(Modifier.height(12.dp))
        // Only the comment field of the header row reaches the card, so the other header fields
        // have no effect on this item.
        OverallNoteCard(
            note = header.teacherComment,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }
}
