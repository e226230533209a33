/*
 * Empty state for the directory pane before a department is chosen. It walks the user from school
 * and department to class, then to a person to message, and is shown through ChatEmptyState.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PersonSearch
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.localization.tr

@Composable
internal fun LazyItemScope.DirectoryPanePickDepartmentState() {
    // This reuses the chat.group title key, but the subtitle uses its own chat.dir key.
    ChatEmptyState(
        icon = Icons.Rounded.PersonSearch,
        title = tr("chat.group.pick_department", "Choose a department"),
        subtitle = tr("chat.dir.pick_sub", "Pick a school and a department, open a class, then tap anyone to message them."),
    )
}
