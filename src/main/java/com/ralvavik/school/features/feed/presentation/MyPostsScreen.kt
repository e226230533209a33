/*
 * Shows the viewer's posts in a grid through the shared post grid body and opens a tapped one in a
 * detail dialog. State comes from the view model's flow. Its one-shot message is shown as a toast
 * and then cleared. The tapped post is held in remembered local state until the dialog is
 * dismissed.
 */
package com.ralvavik.school.features.feed.presentation

import android.widget.Toast
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Collections
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.localization.tr

/**
 * The viewer's own posts, pending ones included (each cell shows its status). Tapping one opens
 * it in the post detail dialog, where the author can pin it.
 */
@Composable
fun MyPostsScreen(
    onBack: () -> Unit,
    model: MyPostsViewModel = hiltViewModel(),
) {
    val s by model.state.collectAsState()
    val context = LocalContext.current
    // The effect restarts only when the message value changes. A null message shows nothing.
    LaunchedEffect(s.message) {
        s.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            model.clearMessage()
        }
    }
    // Null means no dialog is open. Only the id of the held post is used to look up its current
    // copy below.
    var openPost by remember { mutableStateOf<FeedPost?>(null) }

    FeedSubScreenScaffold(title = tr("social.my_posts.title", "My posts"), onBack = onBack) {
        PostGridBody(
            state = s,
            emptyIcon = Icons.Rounded.Collections,
            emptyText = tr("social.my_posts.empty", "Posts you share will show up here"),
            resolveUrl = model::resolveUrl,
            onRefresh = model::refresh,
            onOpen = { openPost = it },
            showStatus = true,
        )
    }

    // The dialog shows the copy from the latest state when one with the same id exists, so changes
    // made while it is open appear without reopening it. If the post has left the list, the tapped
    // snapshot is shown instead.
    openPost?.let { tapped ->
        val live = s.posts.firstOrNull { it.id == tapped.id } ?: tapped
        PostDetailDialog(post = live, host = model, myUserId = s.myUserId, onDismiss = { openPost = null })
    }
}
