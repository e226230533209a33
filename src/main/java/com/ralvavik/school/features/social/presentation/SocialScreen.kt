/*
 * Shows the feed home screen and layers up to three overlays over it, each driven by its own
 * remembered state: a story-creation sheet, a story viewer and a full-screen video feed. The
 * feed's callbacks set that state and each overlay's close callback clears it, so an overlay
 * appears only while its value is set.
 */
package com.ralvavik.school.features.social.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel

import com.ralvavik.school.features.feed.presentation.CreateStorySheet
import com.ralvavik.school.features.feed.presentation.FeedHomeScreen
import com.ralvavik.school.features.feed.presentation.StoriesViewModel
import com.ralvavik.school.features.feed.presentation.StoryViewerScreen
import com.ralvavik.school.features.feed.presentation.VideoFeedScreen
import com.ralvavik.school.ui.FullScreenDialog

/**
 * Houses the social surfaces (feed · status stories · videos). Local sub-surface state for the
 * status viewer + video reel + create sheet.
 */
@Composable
fun SocialScreen(onCreatePost: () -> Unit = {}) {
    // Null means the viewer is closed; any non-null value is the index it opens at, so index 0
    // still shows it.
    var storyIndex by remember { mutableStateOf<Int?>(null) }
    var showCreateStory by remember { mutableStateOf(false) }
    var videoStartPostId by remember { mutableStateOf<Int?>(null) }

    FeedHomeScreen(
        onCreatePost = onCreatePost,
        onCreateStory = { showCreateStory = true },
        onOpenStories = { storyIndex = it },
        onOpenVideos = { videoStartPostId = it }
    )

    if (showCreateStory) {
        // The view model is requested only while the sheet is shown.
        val vm: StoriesViewModel = hiltViewModel()
        CreateStorySheet(vm) { showCreateStory = false }
    }
    storyIndex?.let { i ->
        StoryViewerScreen(startIndex = i, onClose = { storyIndex = null })
    }
    videoStartPostId?.let { id ->
        FullScreenDialog(onDismissRequest = { videoStartPostId = null }) {
            VideoFeedScreen(postId = id, onClose = { videoStartPostId = null })
        }
    }
}
