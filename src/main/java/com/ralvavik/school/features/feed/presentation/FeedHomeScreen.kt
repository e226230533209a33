/*
 * Builds the social feed as a single LazyColumn that combines FeedViewModel (posts, upload job,
 * polls, media cache, people sheet) and StoriesViewModel (the rail). The list holds keyed items in
 * a fixed order: top bar, stories, the upload card if a job exists, the new-posts pill if flagged,
 * then either one loading/error/empty item or an optional error banner, the posts and a paging
 * spinner. The comments, edit and report overlays are chosen by local state, while the
 * likers/viewers sheet comes from the view model's state and closes through it. Each PostCard
 * reports views, triggers lazy media and poll loads and sends its actions to the view model.
 * PostMedia and PollBlock draw from the view model's caches.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.poll.PollWhileVisible
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.primaryToSecondaryBrush
import com.ralvavik.school.features.feed.data.PostStage
import com.ralvavik.school.features.feed.data.PostUploadJob
import com.ralvavik.school.features.feed.domain.model.FeedPoll
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

/** Reasons offered when reporting a post (the backend's report reasons). */
private val REPORT_REASONS = listOf("spam", "inappropriate", "harassment", "other")

/**
 * The SOCIAL tab's feed: top bar with "new post", the stories rail, the background upload card,
 * then the posts (pull to refresh, paging at the end). Comments, edit, report and the likers /
 * viewers list open over it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedHomeScreen(
    onCreatePost: () -> Unit,
    onCreateStory: () -> Unit,
    onOpenStories: (Int) -> Unit,
    onOpenVideos: (Int) -> Unit,
    vm: FeedViewModel = hiltViewModel(),
    storiesVm: StoriesViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsState()
    val stories by storiesVm.state.collectAsState()
    val upload by vm.uploadJob.collectAsState()
    val ext = MaterialTheme.extended
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Each overlay is open while its holder is non-null; setting it back to null closes it.
    var commentsFor by remember { mutableStateOf<Int?>(null) }
    var editTarget by remember { mutableStateOf<FeedPost?>(null) }
    var reportTarget by remember { mutableStateOf<FeedPost?>(null) }

    PollWhileVisible(vm, storiesVm)
    // Each scrollToTop emission animates to item 0, the top bar. The collection lasts as long as
    // the same view model instance.
    LaunchedEffect(vm) { vm.scrollToTop.collect { listState.animateScrollToItem(0) } }
    // Ask for the next page once the last rows come into view.
    val nearEnd by remember {
        // derivedStateOf recomputes on every layout change but only notifies readers when the
        // boolean flips. For example, with 25 items and the last visible index 22, 22 >= 22 gives
        // true. With no items, 0 >= -3 is also true.
        derivedStateOf {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last >= listState.layoutInfo.totalItemsCount - 3
        }
    }
    // posts.size is a key as well, so if the list is still near its end after a page arrives,
    // another loadMore is requested.
    LaunchedEffect(nearEnd, state.posts.size) { if (nearEnd) vm.loadMore() }

    PullToRefreshBox(isRefreshing = state.refreshing, onRefresh = { vm.refresh() }, modifier = Modifier.fillMaxSize()) {
        // The 96dp bottom padding lets the last post scroll clear of whatever overlaps the bottom
        // of the screen.
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 96.dp)) {
            // The fixed items use string keys while posts use their Int ids, so the two sets of
            // keys cannot collide.
            item(key = "topbar") {
                Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        tr("social.feed.title", "Feed"),
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f),
                    )
                    IconButton(onClick = onCreatePost) { Icon(Icons.Rounded.Add, tr("social.feed.new_post", "New post")) }
                }
            }
            item(key = "stories") {
                // The empty-rail hint is hidden while stories load, and an unresolved URL is
                // passed on as an empty string.
                StoriesRail(
                    groups = stories.stories,
                    hideEmptyHint = stories.loading,
                    ext = ext,
                    extraPadding = 0.dp,
                    resolveUrl = { storiesVm.resolveUrl(it).orEmpty() },
                    showAddStory = stories.canPost,
                    ownAvatar = stories.myPhoto,
                    onAddStoryClick = onCreateStory,
                    onOpenStory = onOpenStories,
                )
            }
            // The card shows only while the view model holds an upload job, and retry and discard
            // go straight to it.
            upload?.let { job -> item(key = "upload") { UploadCard(job, ext, vm::retryUpload, vm::discardUpload) } }
            // Tapping the pill clears the flag and then scrolls to the top. The scroll is launched
            // in the remembered scope because a click handler cannot suspend.
            if (state.newPostsAvailable) {
                item(key = "new-posts") {
                    Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                        NewPostsPill(onClick = {
                            vm.consumeNewPosts()
                            scope.launch { listState.animateScrollToItem(0) }
                        })
                    }
                }
            }
            when {
                // The same order as the comments sheet applies: the spinner and the error take
                // over only while no posts are cached.
                state.loading && state.posts.isEmpty() -> item(key = "loading") {
                    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
                state.error != null && state.posts.isEmpty() -> item(key = "error") {
                    ErrorState(state.error.orEmpty(), Modifier.fillMaxWidth()) { vm.refresh() }
                }
                state.posts.isEmpty() -> item(key = "empty") {
                    Text(
                        tr("social.feed.empty", "No posts yet"),
                        color = ext.inkSub,
                        modifier = Modifier.fillMaxWidth().padding(32.dp),
                    )
                }
                else -> {
                    // A failed refresh over cached posts shows a quiet line above them.
                    state.error?.let { e ->
                        item(key = "error-banner") {
                            Text(e, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
                        }
                    }
                    // Posts are keyed by id, so a card keeps its remembered menu state across
                    // refreshes that reorder the list.
                    items(state.posts, key = { it.id }) { post ->
                        PostCard(
                            post = post,
                            state = state,
                            vm = vm,
                            ext = ext,
                            onOpenComments = { commentsFor = post.id },
                            onOpenVideo = { onOpenVideos(post.id) },
                            onEdit = { editTarget = post },
                            onReport = { reportTarget = post },
                        )
                    }
                    // The spinner only shows while the next page loads and never in place of the
                    // posts.
                    if (state.loadingMore) item(key = "more") {
                        Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
                        }
                    }
                }
            }
        }
    }

    // CommentsSheet uses its default hiltViewModel, so the sheet gets its own comments state apart
    // from the feed.
    commentsFor?.let { CommentsSheet(it, { commentsFor = null }) }
    // A null caption from the edit sheet is sent as an empty string, and the sheet closes right
    // after editPost is called.
    editTarget?.let { p ->
        EditPostSheet(p, onDismiss = { editTarget = null }) { caption, allow ->
            vm.editPost(p, caption.orEmpty(), allow)
            editTarget = null
        }
    }
    reportTarget?.let { p ->
        AlertDialog(
            onDismissRequest = { reportTarget = null },
            title = { Text(tr("social.post.report", "Report post")) },
            text = {
                Column {
                    // Each label uses the key social.report.<reason>, falling back to the reason
                    // with its first letter capitalized; "spam" becomes "Spam". One tap both sends
                    // the report and closes the dialog.
                    REPORT_REASONS.forEach { reason ->
                        Text(
                            tr("social.report.$reason", reason.replaceFirstChar { it.uppercase() }),
                            modifier = Modifier.fillMaxWidth().clickable {
                                vm.reportPost(p, reason)
                                reportTarget = null
                            }.padding(vertical = 12.dp),
                        )
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { reportTarget = null }) { Text(tr("common.cancel", "Cancel")) } },
        )
    }
    // Unlike the other overlays, this sheet lives in view-model state; dismissPeople is what
    // closes it.
    state.peopleSheet?.let { sheet ->
        ModalBottomSheet(onDismissRequest = vm::dismissPeople) {
            Text(sheet.title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(16.dp))
            if (sheet.loading) {
                Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            } else {
                LazyColumn(contentPadding = PaddingValues(bottom = 32.dp)) {
                    items(sheet.people, key = { it.userId }) { p ->
                        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            // A blank resolved URL is turned into null before it reaches
                            // ChatAvatar.
                            ChatAvatar(vm.resolveUrl(p.photo).ifBlank { null }, p.name, 36.dp, primaryToSecondaryBrush())
                            Spacer(Modifier.size(12.dp))
                            Text(p.name.orEmpty(), modifier = Modifier.weight(1f))
                            // A person without a timestamp shows no time.
                            p.at?.let { Text(relativeTimeC(it), color = ext.inkHint) }
                        }
                    }
                }
            }
        }
    }
}

/** The background post upload: stage and percent, or its error with retry / dismiss. */
@Composable
private fun UploadCard(job: PostUploadJob, ext: ExtendedColors, onRetry: () -> Unit, onDismiss: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(14.dp)).background(ext.glassFill).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The label takes the first match in order: error, done, stage, and finally percent. For
        // example, percent 37 while uploading fills the "Uploading… %s%" text with 37.
        val label = when {
            job.error != null -> job.error
            job.done -> tr("social.upload.done", "Posted")
            job.stage == PostStage.COMPRESSING -> tr("social.upload.compressing", "Preparing…")
            job.stage == PostStage.FINALIZING -> tr("social.upload.finalizing", "Finishing…")
            else -> tr("social.upload.uploading", "Uploading… %s%", job.percent.toString())
        }
        Text(label, color = if (job.error != null) MaterialTheme.colorScheme.error else ext.inkStrong)
        // The bar shows only while the job is still running without an error.
        if (job.error == null && !job.done) LinearProgressIndicator(progress = { job.percent / 100f }, modifier = Modifier.fillMaxWidth())
        // Retry and Dismiss appear only after a failure.
        if (job.error != null) {
            Row {
                TextButton(onClick = onRetry) { Text(tr("common.retry", "Retry")) }
                TextButton(onClick = onDismiss) { Text(tr("common.dismiss", "Dismiss")) }
            }
        }
    }
}

/**
 * Draws one post. Its header carries a menu whose entries depend on authorship and admin rights.
 * Below come the caption, the media, any cached poll and the action row. Every action is handed to
 * the view model or to the screen-level callbacks.
 */
@Composable
private fun PostCard(
    post: FeedPost,
    state: FeedUiState,
    vm: FeedViewModel,
    ext: ExtendedColors,
    onOpenComments: () -> Unit,
    onOpenVideo: () -> Unit,
    onEdit: () -> Unit,
    onReport: () -> Unit,
) {
    // A card seen counts as a view; its extra images and its poll load on first sight.
    LaunchedEffect(post.id) {
        // Runs each time the card enters composition, which in a LazyColumn includes scrolling
        // back to it after it was disposed.
        vm.trackView(post.id)
        vm.loadMediaIfNeeded(post.id, post.mediaCount)
    }
    // hasPoll is part of the key, so a post whose poll flag turns true loads its poll then.
    LaunchedEffect(post.id, post.hasPoll) { if (post.hasPoll) vm.loadPollIfNeeded(post.id) }
    // Authorship decides the menu and the view count.
    val mine = post.authorUserId == state.myUserId
    var menu by remember { mutableStateOf(false) }

    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Row(Modifier.fillMaxWidth().padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            ChatAvatar(vm.resolveUrl(post.authorPhoto).ifBlank { null }, post.authorName, 38.dp, primaryToSecondaryBrush())
            Column(Modifier.weight(1f).padding(start = 10.dp)) {
                Text(post.authorName.orEmpty(), fontWeight = FontWeight.SemiBold, color = ext.inkStrong)
                val time = post.createdAt?.let { relativeTimeC(it) }
                Text(listOfNotNull(time, post.scopeLabel).joinToString(" · "), color = ext.inkHint, style = MaterialTheme.typography.labelSmall)
            }
            if (post.isPinned) Icon(Icons.Rounded.PushPin, null, tint = ext.gold, modifier = Modifier.size(18.dp))
            if (post.isPending) Text(tr("social.post.pending", "Pending"), color = ext.inkSub, style = MaterialTheme.typography.labelSmall)
            Box {
                IconButton(onClick = { menu = true }) { Icon(Icons.Rounded.MoreVert, null) }
                DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                    // An author or an admin can edit and delete, and only an admin can pin. Report
                    // appears for any post that is not the viewer's own, so an admin's own post
                    // offers no report.
                    if (mine || state.isAdmin) {
                        DropdownMenuItem(text = { Text(tr("social.post.edit", "Edit")) }, onClick = { menu = false; onEdit() })
                        DropdownMenuItem(text = { Text(tr("social.post.delete", "Delete")) }, onClick = { menu = false; vm.deletePost(post) })
                    }
                    if (state.isAdmin) {
                        DropdownMenuItem(
                            text = { Text(if (post.isPinned) tr("social.post.unpin", "Unpin") else tr("social.post.pin", "Pin")) },
                            onClick = { menu = false; vm.pinPost(post) },
                        )
                    }
                    if (!mine) DropdownMenuItem(text = { Text(tr("social.post.report", "Report post")) }, onClick = { menu = false; onReport() })
                }
            }
        }
        // A null or blank caption takes no space.
        post.caption?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = ext.inkStrong, modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp))
        }
        // Until the media set is cached for this post, the list is empty and only the first media
        // item shows.
        PostMedia(post, state.mediaCache[post.id].orEmpty().map { it.filePath }, vm, ext, onOpenVideo)
        // The poll block appears only once the poll is cached, and it is locked while a vote for
        // this post is in flight.
        state.polls[post.id]?.let { PollBlock(it, busy = post.id in state.pollBusyIds, ext = ext) { optionId -> vm.votePoll(post.id, optionId) } }
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { vm.toggleLike(post) }) { LikeIcon(post, ext)() }
            // Tapping the number, not the heart, opens the likers list.
            Text(post.likeCount.toString(), color = ext.inkSub, modifier = Modifier.clickable { vm.showLikers(post) })
            // When comments are off, both the button and the count are hidden.
            if (post.allowComments) {
                IconButton(onClick = onOpenComments) { CommentIcon(ext)() }
                Text(post.commentCount.toString(), color = ext.inkSub)
            }
            Spacer(Modifier.weight(1f))
            // The view count is shown only to the author and to admins, and tapping it opens the
            // viewers list.
            if (mine || state.isAdmin) {
                Text(
                    tr("social.post.views", "%s views", post.viewCount.toString()),
                    color = ext.inkHint,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.clickable { vm.showViewers(post) },
                )
            }
            IconButton(onClick = { vm.toggleSave(post) }) { SaveIcon(post, ext)() }
        }
    }
}

/** First image, or every image once the set is loaded; a video opens the reel. */
@Composable
private fun PostMedia(post: FeedPost, loaded: List<String>, vm: FeedViewModel, ext: ExtendedColors, onOpenVideo: () -> Unit) {
    // A post without a first media URL draws nothing here.
    val first = post.firstMediaUrl ?: return
    // The box ratio is width over height, clamped to 0.6–1.9. For example, 1080×1920 gives 0.5625,
    // clamped to 0.6, while 1920×1080 gives about 1.78. A missing size or a zero height falls back
    // to 1.
    val ratio = post.firstMediaWidth?.let { w -> post.firstMediaHeight?.takeIf { it > 0 }?.let { h -> (w.toFloat() / h).coerceIn(0.6f, 1.9f) } } ?: 1f
    val box = Modifier.fillMaxWidth().aspectRatio(ratio).background(ext.glassFill)
    when {
        // A video always shows its thumbnail and a play icon, even if images are cached for the
        // post.
        post.isVideo -> Box(box.clickable(onClick = onOpenVideo), contentAlignment = Alignment.Center) {
            post.firstMediaThumb?.let { ThumbImage(vm.resolveUrl(it), null, Modifier.fillMaxSize()) }
            Icon(Icons.Rounded.PlayCircle, null, tint = ext.onHero, modifier = Modifier.size(56.dp))
        }
        // The pager is used only when more than one image is loaded, with a "2/5"-style counter
        // below it. Otherwise the first URL is shown on its own.
        loaded.size > 1 -> {
            val pager = rememberPagerState(pageCount = { loaded.size })
            HorizontalPager(state = pager, modifier = box) { page -> ThumbImage(vm.resolveUrl(loaded[page]), null, Modifier.fillMaxSize()) }
            Text("${pager.currentPage + 1}/${loaded.size}", color = ext.inkSub, modifier = Modifier.padding(horizontal = 12.dp), style = MaterialTheme.typography.labelSmall)
        }
        else -> ThumbImage(vm.resolveUrl(first), null, box)
    }
}

/** A poll: tap an option to vote (tap again to take it back); tallies show once voted or locked. */
@Composable
private fun PollBlock(poll: FeedPoll, busy: Boolean, ext: ExtendedColors, onVote: (Int) -> Unit) {
    // Tallies appear once the user has voted or the poll is locked. The user's own options are
    // highlighted, and taps are ignored while busy or locked.
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(poll.question, fontWeight = FontWeight.SemiBold, color = ext.inkStrong)
        val reveal = poll.hasVoted || poll.isLocked
        poll.options.forEach { o ->
            val mineOpt = o.id in poll.myOptionIds
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(if (mineOpt) ext.goldSoft else ext.glassFill)
                    .clickable(enabled = !busy && !poll.isLocked) { onVote(o.id) }.padding(10.dp),
            ) {
                Row {
                    Text(o.text, modifier = Modifier.weight(1f), color = ext.inkStrong)
                    if (reveal) Text("${poll.percent(o)}%", color = ext.inkSub)
                }
                if (reveal) {
                    Spacer(Modifier.height(4.dp))
                    LinearProgressIndicator(progress = { poll.percent(o) / 100f }, modifier = Modifier.fillMaxWidth())
                }
            }
        }
        // The total is shown whether or not the tallies are revealed.
        Text(tr("social.poll.votes", "%s votes", poll.totalVotes.toString()), color = ext.inkHint, style = MaterialTheme.typography.labelSmall)
    }
}
