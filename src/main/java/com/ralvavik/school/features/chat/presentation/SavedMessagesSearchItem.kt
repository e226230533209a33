/*
 * Shows the search field for saved messages, bound to a shared query state that other code can
 * read.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchField
import com.ralvavik.school.localization.tr

private class SavedMessagesSearchItem(private val query: MutableState<String>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Reading the state here makes this item recompose whenever the query changes.
        val value = query.value
        // Keyed on the state object, so one stable lambda writes each edit back into the shared
        // query.
        val onQueryChange = remember(query) { { text: String -> query.value = text } }
        ChatSearchField(value, onQueryChange, tr("chat.saved.search_placeholder", "Search saved messages…"))
    }
}
