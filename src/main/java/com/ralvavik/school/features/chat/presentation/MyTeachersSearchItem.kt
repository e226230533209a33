/*
 * Shows a ChatSearchField bound to the query MutableState. The field displays the state's current
 * value, and each edit writes the new text straight back into that same state, so whoever created
 * the state holds the text and sees every change.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchField
import com.ralvavik.school.localization.tr

@Composable
private fun MyTeachersSearchItem(
    scope: LazyItemScope,
    query: MutableState<String>,
) {
    val q = query.value
    ChatSearchField(
        query = q,
        onQueryChange = { query.value = it },
        placeholder = tr("myteachers.search_placeholder", "Search teachers…"),
    )
}
