/*
 * Builds a lazy-list item with a gap and a row of counts from the state: the size of the filtered
 * list, plus the unique student and class figures.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Takes no view model because the row has no callbacks. For example, 12 filtered rows show a total
 * of 12.
 */
internal fun statsRowItem(
    state: State<StudentExcuseListUiState>,
): @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(10.dp))
    StatsRow(
        total = state.value.filtered.size,
        students = state.value.uniqueStudents,
        classes = state.value.uniqueClasses,
        modifier = Modifier.padding(horizontal = 14.dp),
    )
}
