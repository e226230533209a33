/*
 * Empty-state composable for learning videos, reusing the chat empty-state layout with a video
 * icon and a localized title.
 */
package com.ralvavik.school.features.learning.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.OndemandVideo
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.localization.tr

@Composable
fun LearningEmptyState() {
    // The third argument is passed positionally, as null.
    ChatEmptyState(
        icon = Icons.Rounded.OndemandVideo,
        title = tr("learning.empty", "No videos yet"),
        null,
    )
}
