/*
 * Renders one chat message of a group room as a composable callback. It passes the message to
 * MessageBubble together with an actions object built by actionsFor. The item holds no state of
 * its own: the selection set, info target, playing id, media URLs, flash id and toast are shared
 * MutableState or objects owned by the caller. An action taken on one bubble can therefore change
 * what other bubbles and screen-level overlays show. The caller decides showName and grouped, and
 * the item passes them through unchanged.
 */
package com.ralvavik.school.features.chatgroup.presentation

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralvavik.school.features.chatcommon.presentation.AudioUiState
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.chatcommon.presentation.MessageBubble
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.classchat.presentation.AudioPlayer
import kotlinx.coroutines.CoroutineScope

private class GroupRoomMessageItem(
    private val message: UiMessage,
    private val audioUi: AudioUiState,
    private val showName: Boolean,
    private val grouped: Boolean,
    private val canSelect: Boolean,
    private val viewModel: GroupRoomViewModel,
    private val roomState: State<GroupRoomUiState>,
    private val selected: MutableState<Set<Int>>,
    private val messageInfoFor: MutableState<UiMessage>,
    private val audioPlayer: AudioPlayer,
    private val nowPlaying: MutableState<Int>,
    private val imageUrl: MutableState<String>,
    private val videoUrl: MutableState<String>,
    private val scope: CoroutineScope,
    private val toast: ChatToastState,
    private val openFailed: String,
    private val context: Context,
    private val listMessages: List<UiMessage>,
    private val notLoaded: String,
    private val listState: LazyListState,
    private val flashId: MutableState<Int?>,
    private val copied: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MessageBubble(
            message = message,
            audioUi = audioUi,
            actions = actionsFor(
                canModerate = canSelect,
                viewModel = viewModel,
                roomState = roomState,
                selected = selected,
                messageInfoFor = messageInfoFor,
                audioPlayer = audioPlayer,
                nowPlaying = nowPlaying,
                imageUrl = imageUrl,
                videoUrl = videoUrl,
                scope = scope,
                toast = toast,
                openFailed = openFailed,
                context = context,
                messages = listMessages,
                notLoaded = notLoaded,
                listState = listState,
                flashId = flashId,
                copied = copied,
                message = message
            ),
            showName = showName,
            grouped = grouped
        )
    }
}
