/*
 * Holds the chat room slots, toast state, modifier, wallpaper resource and content so they travel
 * as one object and render when invoked.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ChatRoomScaffoldContent(
    private val topBar: @Composable () -> Unit,
    private val inputBar: @Composable () -> Unit,
    private val toast: ChatToastState,
    private val modifier: Modifier,
    private val wallpaperRes: Int,
    private val content: @Composable BoxScope.() -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Forwards each held value unchanged, in constructor order, to ChatRoomScaffoldBody.
        ChatRoomScaffoldBody(topBar, inputBar, toast, modifier, wallpaperRes, content)
    }
}
