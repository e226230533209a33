/*
 * Draws one class chat message through the shared MessageBubble and picks its action set by
 * ownership: a message whose mine flag is true gets actionsMine, and any other gets actionsTheirs.
 * Audio state, name visibility and grouping pass through unchanged.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.features.chatcommon.presentation.AudioUiState
import com.ralvavik.school.features.chatcommon.presentation.BubbleActions
import com.ralvavik.school.features.chatcommon.presentation.MessageBubble
import com.ralvavik.school.features.chatcommon.presentation.UiMessage

@Composable
internal fun ClassChatMessageBubble(
    message: UiMessage,
    audioUi: AudioUiState,
    actionsMine: BubbleActions,
    actionsTheirs: BubbleActions,
    showName: Boolean,
    grouped: Boolean,
) {
    MessageBubble(
        message = message,
        audio = audioUi,
        actions = if (message.mine) actionsMine else actionsTheirs,
        showName = showName,
        grouped = grouped,
    )
}
