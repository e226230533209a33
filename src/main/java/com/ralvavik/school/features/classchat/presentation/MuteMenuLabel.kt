/*
 * Gives the mute menu item its text from the muted flag. A muted room offers Unmute notifications,
 * otherwise Mute notifications, both localized and drawn in inkStrong.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

@Composable
internal fun MuteMenuLabel(state: State<ClassChatRoomUiState>) {
    Text(
        if (state.value.muted) tr("chat.menu.unmute", "Unmute notifications")
        else tr("chat.menu.mute", "Mute notifications"),
        color = MaterialTheme.extended.inkStrong,
    )
}
