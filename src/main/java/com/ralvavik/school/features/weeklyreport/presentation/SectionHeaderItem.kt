/*
 * Builds a section header for a lazy list in two forms that share one name. The class draws an 18
 * dp spacer and then StudentsSectionHeader, using rated and total values fixed at construction.
 * The function returns a composable lambda that reads the row count from a State each time it
 * runs, then adds an 8 dp gap below the header.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

/** A spacer followed by the students section header. */
internal class SectionHeaderItem(
    private val rated: Int,
    private val total: Int,
) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(18.dp))
        // rated is passed as done. Because both counts are fixed, different counts need a new
        // instance.
        StudentsSectionHeader(done = rated, total = total)
    }
}

/** List item with the header above the report cards. */
internal fun SectionHeaderItem(
    state: State<StudentWeeklyReportUiState>,
): @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(18.dp))
    SectionHeader(
        label = tr("weeklyreport.section_my_reports", "MY REPORTS"),
        count = state.value.rows.size,
    )
    Spacer(Modifier.height(8.dp))
}
