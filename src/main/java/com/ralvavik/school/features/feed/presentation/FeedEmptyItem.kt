package com.ralvavik.school.features.feed.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Forum
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.localization.tr

// "Nothing in your feed yet": the message hints at the gold + button only for
// users who are allowed to post.
@Composable
internal fun FeedEmptyItem(storiesState: State<StoriesUiState>) {
    ChatEmptyState(
        Icons.Rounded.Forum,
        tr("social.empty.title.all", "Nothing in your feed yet"),
        if (storiesState.value.canPost) {
            tr("social.empty.message.all", "Tap the gold + button to share something.")
        } else {
            // Users who cannot post get no mention of the + button.
            tr("social.empty.message.viewer", "Posts from your school will show up here.")
        },
    )
}
