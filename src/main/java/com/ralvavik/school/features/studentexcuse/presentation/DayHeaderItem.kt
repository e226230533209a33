/*
 * Renders one day's header in a lazy list, summarising that day's excuses.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.studentexcuse.domain.model.StudentExcuse

@Composable
internal fun LazyItemScope.DayHeaderItem(
    day: String,
    rows: List<StudentExcuse>,
) {
    DayHeader(
        day = day,
        rowsCount = rows.size,
        daysCount = rows.sumOf { it.daysCount },
    )
}
