/*
 * Empty state for adding people to an existing group room when a search yields nobody, shown
 * through ChatEmptyState inside a lazy list item.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PersonSearch
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.localization.tr

@Composable
internal fun LazyItemScope.GroupRoomNoMatchState() {
    // Unlike the other no-match states, this subtitle also covers the case where every found
    // person is already a member.
    ChatEmptyState(
        icon = Icons.Rounded.PersonSearch,
        title = tr("chat.group.add_no_match_title", "No matches"),
        subtitle = tr("chat.group.add_no_match_subtitle",
            "No one found, or everyone is already in."),
    )
}
