/*
 * Places the summary card for the current school-access UI state in a lazy-list item, inset 14 dp
 * horizontally like the grant chip row.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Summary card for the current access state. */
private class UserAccessSummaryItem(
    private val state: SchoolAccessUiState,
) {
    @Composable
    private fun LazyItemScope.Content() {
        SummaryCard(state = state, modifier = Modifier.padding(horizontal = 14.dp))
    }
}
