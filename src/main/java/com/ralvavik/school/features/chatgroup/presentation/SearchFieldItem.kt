/*
 * Shows the search text from the UI state in a search field with a localized placeholder, and
 * sends each edit to the view model's setSearch.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ralvavik.school.features.chatcommon.presentation.ChatSearchField
import com.ralvavik.school.localization.tr

/** Search field for finding people to add to the group. */
@Composable
internal fun SearchFieldItem(model: CreateGroupViewModel, state: State<CreateGroupUiState>) {
    ChatSearchField(
        state.value.search,
        model::setSearch,
        tr("chat.group.search_placeholder", "Search people in your school\u2026"),
    )
}
