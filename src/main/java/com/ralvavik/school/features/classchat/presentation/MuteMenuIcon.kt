/*
 * Chooses the mute menu item's icon from the current muted flag. It is tinted with the extended
 * theme's inkMid colour and has no content description.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ralvavik.school.ui.theme.extended

@Composable
internal fun MuteMenuIcon(state: State<ClassChatRoomUiState>) {
    // The icon shows the action on offer: a muted room gets the plain bell, an unmuted one the
    // crossed-out bell, matching the menu label.
    Icon(
        if (state.value.muted) Icons.Rounded.Notifications else Icons.Rounded.NotificationsOff,
        null,
        tint = MaterialTheme.extended.inkMid,
    )
}
