/*
 * Lazy-list item for the directory search field. The field always shows the query held in the UI
 * state, and each edit goes through DirectorySearchChanged to vm.setSearch.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchField
import com.ralvavik.school.localization.tr

internal class DirectorySearchItem(
    private val vm: CreateGroupViewModel,
    private val state: State<CreateGroupUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        val s = state.value
        // The field shows only what the view model publishes back into s.search.
        ChatSearchField(
            query = s.search,
            onQueryChange = DirectorySearchChanged(vm),
            placeholder = tr("chat.dir.search", "Search anyone by name or code…"),
        )
    }
}
