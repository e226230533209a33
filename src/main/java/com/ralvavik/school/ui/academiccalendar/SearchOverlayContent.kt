/*
 * Fills the animated search overlay. The field shows the query from shared state, typing writes it
 * back to the view model, and dismissing calls toggleSearch.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class SearchOverlayContent(private val vm: AcademicCalendarViewModel, private val state: State<CalendarUiState>) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        SearchOverlay(
            query = state.value.query,
            onQueryChange = { vm.query = it },
            onDismiss = { vm.toggleSearch() })
    }
}
