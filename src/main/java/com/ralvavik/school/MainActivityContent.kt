package com.ralvavik.school

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import com.ralvavik.school.core.media.LocalMediaSettings
import com.ralvavik.school.core.realtime.ConnectionState
import com.ralvavik.school.features.chatcommon.presentation.LocalConnectionState
import com.ralvavik.school.features.chatcommon.presentation.LocalIsOnline

/**
 * Provides the activity-wide values to [content]: the media settings, and whether the realtime
 * link is live (network up and socket connected) together with the socket's state.
 */
@Composable
internal fun MainActivityContent(
    activity: MainActivity,
    onlineState: State<Boolean>,
    socketState: State<ConnectionState>,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalMediaSettings provides activity.mediaSettings,
        LocalIsOnline provides (onlineState.value && socketState.value == ConnectionState.ONLINE),
        LocalConnectionState provides socketState.value,
        content = content,
    )
}
