/*
 * Renders the search and sort bar as a grid item. It reads the current query and sort mode from
 * shared MutableState and writes user changes straight back into that state. Reading value during
 * composition makes this item recompose when either state changes.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class StudentsContentSearchItem(
    private val queryState: MutableState<String>,
    private val sortModeState: MutableState<SortMode>,
) : @Composable LazyGridItemScope.() -> Unit {
    @Composable
    @Suppress("FunctionName", "ComposableLambdaParameterNaming")
    override fun invoke(scope: LazyGridItemScope) {
        val query = queryState.value
        // Remembered without keys, so the same lambda is reused across recompositions and keeps
        // writing to the state captured first.
        val onQueryChange = remember {
            { value: String -> queryState.value = value }
        }
        val sortMode = sortModeState.value
        val onSortModeChange = remember { { value: SortMode -> sortModeState.value = value } }
        SearchSortBar(
            query = query,
            onQueryChange = onQueryChange,
            sortMode = sortMode,
            onSortModeChange = onSortModeChange,
        )
    }
}
