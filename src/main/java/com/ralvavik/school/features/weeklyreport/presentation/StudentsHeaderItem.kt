/*
 * Lazy-list item content that shows the students section heading with the current count, padded by
 * 18 dp above and 8 dp below.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class StudentsHeaderItem(
    private val stateDelegate: State<WeeklyReportDetailUiState>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        Spacer(Modifier.height(18.dp))
        // The count is read from the state's value during composition, so it follows the current
        // students list rather than a fixed number.
        DetailSectionHeader(count = stateDelegate.value.students.size)
        Spacer(Modifier.height(8.dp))
    }
}
