package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SearchOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The search field above an inbox list, shown only when [visible] (long enough lists). */
@Composable
fun InboxSearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    hint: String,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    if (visible) ChatSearchField(query, onQueryChange, hint, modifier)
}

/** What an inbox shows instead of its list when nothing is there or nothing matches. */
@Composable
fun InboxNoMatchState(message: String) {
    ChatEmptyState(Icons.Rounded.SearchOff, message, null)
}
