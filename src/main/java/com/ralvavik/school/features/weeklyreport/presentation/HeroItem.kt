package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** List item with the summary hero: report count and overall average. */
internal fun HeroItem(
    state: State<StudentWeeklyReportUiState>,
): @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(6.dp))
    StudentHero(
        reportCount = state.value.rows.size,
        averagePercent = state.value.rows.overallAverage(),
        modifier = Modifier.padding(horizontal = 16.dp),
    )
}
