/*
 * Grid item that shows the empty-search message for the current query, reading the shared query
 * state each time it recomposes.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// extracted from StudentsContent composable body
class EmptySearchStateItem(
    private val query: MutableState<String>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        EmptySearchState(query.value)
    }
}
