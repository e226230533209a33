/*
 * Renders the class chat search field, backed by a MutableState that holds the query text.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchField
import com.ralvavik.school.localization.tr

internal class ClassChatSearchFieldItem(
    private val query: MutableState<String>,
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        ChatSearchField(
            query = query.value,
            onQueryChange = { query.value = it },
            placeholder = tr("classchat.search_placeholder", "Search subject or class…"),
        )
    }
}
