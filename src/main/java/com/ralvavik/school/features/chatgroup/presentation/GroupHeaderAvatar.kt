/*
 * Draws the group's avatar in the room header as a composable callback. It reads the shared room
 * state each time it runs, so the image and label follow the latest group data on recomposition.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.secondaryToPrimaryBrush
import com.ralvavik.school.features.profile.presentation.resolveImageUrl

private class GroupHeaderAvatar(
    private val state: State<GroupRoomUiState>,
    private val fallbackName: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
            ChatAvatar(
                model = resolveImageUrl(state.value.groupAvatarUrl),
                name = state.value.groupName.ifBlank { fallbackName },
                size = 32.dp,
                brush = secondaryToPrimaryBrush(),
                icon = Icons.Rounded.Groups
            )
    }
}
