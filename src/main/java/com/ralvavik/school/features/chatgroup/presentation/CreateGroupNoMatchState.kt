/*
 * Shows the group-creation empty state for a name search that matches nobody, handing a
 * person-search icon, title and subtitle to ChatEmptyState; callable only within a lazy list item.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PersonSearch
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.localization.tr

@Composable
internal fun LazyItemScope.CreateGroupNoMatchState() {
    // Keys and texts are the same as DirectoryPaneNoMatchState, and the subtitle key sits under
    // classchat rather than chat.group.
    ChatEmptyState(
        icon = Icons.Rounded.PersonSearch,
        title = tr("chat.group.add_no_match_title", "No matches"),
        subtitle = tr("classchat.no_match_subtitle", "Try a different name."),
    )
}
