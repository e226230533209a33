/*
 * Department prompt for the group room's member picker. It hands a person-search icon, title and
 * subtitle to ChatEmptyState from within lazy list item content.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PersonSearch
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.localization.tr

@Composable
internal fun LazyItemScope.GroupRoomPickDepartmentState() {
    // Keys and texts are identical to CreateGroupPickDepartmentState, so any change to this
    // wording must be mirrored there.
    ChatEmptyState(
        icon = Icons.Rounded.PersonSearch,
        title = tr("chat.group.pick_department", "Choose a department"),
        subtitle = tr("chat.group.pick_department_sub",
            "Pick a department to list its classes, then open a class to add its students. Or search for anyone by name."),
    )
}
