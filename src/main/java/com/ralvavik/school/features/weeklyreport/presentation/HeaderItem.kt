/*
 * Lazy-list item content that draws the weekly report header, a 6 dp gap followed by the header
 * card inset 16 dp on both sides.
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

internal class HeaderItem(
    private val header: TeacherWeeklyReportRow,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        // The gap comes before the card within this one item, so it separates the card from
        // whatever sits above it; the scope argument is unused.
        Spacer(Modifier.height(6.dp))
        HeaderCard(
            header = header,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }
}
