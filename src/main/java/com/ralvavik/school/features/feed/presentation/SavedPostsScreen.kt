/*
 * Shows the current user's saved posts as a pull-to-refresh grid of square thumbnails and opens a
 * tapped post in a full-screen detail dialog. SavedPostsScreen collects the view model's state and
 * passes the post list to PostGridBody. PostGridBody shows a spinner, an empty message or
 * PostThumbGrid. A cell click stores the post in local state, and that state shows
 * PostDetailDialog. The dialog reads and changes the post only through the PostDetailHost it is
 * given, here the view model. It plays videos with DetailVideoPlayer, which keeps one ExoPlayer
 * per URL and releases it when the URL changes or the page leaves composition.
 */
package com.ralvavik.school.features.feed.presentation

import android.view.LayoutInflater
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.BookmarkBorder
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Collections
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.ralvavik.school.R
import com.ralvavik.school.core.media.FallbackAsyncImage
import com.ralvavik.school.core.media.MediaVariants
import com.ralvavik.school.core.media.rememberBlurHashPainter
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.feed.data.remote.dto.FeedPostMediaDto
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.FullScreenDialog
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.extended
import okhttp3.OkHttpClient

/**
 * The current user's saved posts. Tapping one opens it in the post detail dialog.
 */
@Composable
fun SavedPostsScreen(
    onBack: () -> Unit,
    model: SavedPostsViewModel = hiltViewModel(),
) {
    // Each new state snapshot recomposes the whole screen, including an open dialog, so a post
    // updated in state reaches the dialog on the next pass.
    val s by model.state.collectAsState()
    val context = LocalContext.current
    // Show view-model messages as a toast, then clear them.
    LaunchedEffect(s.message) {
        s.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            // Clearing sets the key back to null, so the same text arriving later changes the key
            // again and shows a new toast instead of being swallowed.
            model.clearMessage()
        }
    }
    // Holds the tapped post's snapshot; null means no dialog. Plain remember keeps it across
    // recompositions only, not across configuration changes.
    var openPost by remember { mutableStateOf<FeedPost?>(null) }

    FeedSubScreenScaffold(
        title = tr("social.saved.title", "Saved posts"),
        onBack = onBack,
    ) {
        // Bound references, so the grid calls straight into this view model for URL resolution and
        // refresh.
        PostGridBody(
            state = s,
            emptyIcon = Icons.Rounded.BookmarkBorder,
            emptyText = tr("social.saved.empty", "Posts you save will show up here"),
            resolveUrl = model::resolveUrl,
            onRefresh = model::refresh,
            onOpen = { openPost = it },
        )
    }

    // The dialog is composed whenever openPost is non-null and its dismiss callback sets it back
    // to null.
    openPost?.let { tapped ->
        // Open the detail on the live copy of the post while it is still listed.
        val live = s.posts.firstOrNull { it.id == tapped.id } ?: tapped
        // If the post has left s.posts, the tapped snapshot is used, so the dialog stays open with
        // its last values instead of closing.
        PostDetailDialog(
            post = live,
            host = model,
            myUserId = s.myUserId,
            onDismiss = { openPost = null },
        )
    }
}

/**
 * Header row with a back button, a one-line title and optional trailing actions, with the caller's
 * content stacked below in a full-size column.
 */
@Composable
fun FeedSubScreenScaffold(
    title: String,
    onBack: () -> Unit,
    actions: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Rounded.ArrowBack, tr("common.back", "Back"), tint = MaterialTheme.colorScheme.onSurface)
            }
            Spacer(Modifier.width(4.dp))
            // The weight makes the title take the space between the back button and the actions,
            // so a long title ellipsizes instead of pushing the actions off screen.
            Text(title, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            actions()
        }
        content()
    }
}

/** Pull-to-refresh body around a post thumbnail grid, with an empty state. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PostGridBody(
    state: PostGridUiState,
    emptyIcon: ImageVector,
    emptyText: String,
    resolveUrl: (String) -> String,
    onRefresh: () -> Unit,
    onOpen: (FeedPost) -> Unit,
    extraItem: (@Composable () -> Unit)? = null,
    showStatus: Boolean = false,
) {
    val colors = MaterialTheme.extended
    // The pull indicator is used only when posts are already listed. With an empty list the
    // centered spinner below covers the load, so two indicators never show together.
    PullToRefreshBox(
        isRefreshing = state.refreshing && state.posts.isNotEmpty(),
        onRefresh = onRefresh,
        modifier = Modifier.fillMaxSize(),
    ) {
        // Order matters: the empty-and-refreshing case must come before plain empty, or the first
        // load would show the empty message instead of a spinner.
        when {
            state.posts.isEmpty() && state.refreshing -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
            state.posts.isEmpty() -> {
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The icon has no content description because the text below it carries the
                    // message.
                    Icon(emptyIcon, null, modifier = Modifier.size(40.dp), tint = colors.inkSub)
                    Spacer(Modifier.height(8.dp))
                    Text(emptyText, color = colors.inkSub, fontSize = 14.sp)
                }
            }
            else -> {
                PostThumbGrid(
                    posts = state.posts,
                    resolveUrl = resolveUrl,
                    onOpen = onOpen,
                    extraItem = extraItem,
                    showStatus = showStatus,
                )
            }
        }
    }
}

/** A 3-column grid of square post thumbnails with type badges. */
@Composable
fun PostThumbGrid(
    posts: List<FeedPost>,
    resolveUrl: (String) -> String,
    onOpen: (FeedPost) -> Unit,
    extraItem: (@Composable () -> Unit)? = null,
    showStatus: Boolean = false,
) {
    val colors = MaterialTheme.extended
    // Fixed 3 columns with 2dp gaps. Cells make themselves square through aspectRatio, so row
    // height follows the column width.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // The optional slot spans a full line (maxLineSpan, 3 here) and is emitted before the
        // posts, so it sits as a header above the first row.
        extraItem?.let { slot ->
            item(span = { GridItemSpan(maxLineSpan) }) { slot() }
        }
        // Keying by id lets the grid keep item state and scroll position when the list changes.
        // Ids must be unique, because lazy layouts throw on a duplicate key. A null span gives
        // each post one cell.
        items(
            items = posts,
            key = { it.id },
            span = null,
        ) { p ->
            PostThumbCell(
                post = p,
                resolveUrl = resolveUrl,
                colors = colors,
                showStatus = showStatus,
                onClick = { onOpen(p) },
            )
        }
    }
}

/**
 * One square grid tile: the media thumbnail, or the caption on a gradient for posts without media,
 * with corner badges and an optional pending label.
 */
@Composable
private fun PostThumbCell(
    post: FeedPost,
    resolveUrl: (String) -> String,
    colors: ExtendedColors,
    showStatus: Boolean,
    onClick: () -> Unit,
) {
    // Each cell gets its own haptics handle, used to give a tap before the open callback runs.
    val haptics = rememberChatHaptics()
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .background(colors.cardMuted)
            .clickable {
                haptics.tap()
                onClick()
            },
    ) {
        val url = post.firstMediaUrl
        // A blank URL counts as no media, so such posts get the caption tile.
        if (!url.isNullOrBlank()) {
            val abs = resolveUrl(url)
            // Candidates are built in a fixed order and nulls are dropped: the post's own
            // thumbnail (blank is treated as missing), then a variant derived from the resolved
            // URL (poster for video, thumb for image), then the original file for images only. For
            // example, an image with no thumbnail gives [thumb(abs), abs], and a video with a
            // thumbnail gives [resolveUrl(thumb), poster(abs)].
            FallbackAsyncImage(
                urls = listOf(
                    post.firstMediaThumb?.takeIf { it.isNotBlank() }?.let(resolveUrl),
                    if (post.isVideo) MediaVariants.poster(abs) else MediaVariants.thumb(abs),
                    if (post.isVideo) null else abs,
                ).filterNotNull(),
                contentDescription = post.caption,
                modifier = Modifier.fillMaxSize(),
                placeholder = rememberBlurHashPainter(post.firstMediaBlurHash),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Text-only post: caption preview on a gradient.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Brush.linearGradient(listOf(colors.heroStart.copy(0.85f), colors.heroEnd.copy(0.85f))))
                    .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // A null or whitespace-only caption shows a lone ellipsis. Trimming keeps leading
                // blank lines from using up the 5-line limit.
                Text(
                    text = post.caption?.trim()?.ifEmpty { "…" } ?: "…",
                    color = colors.onHero,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 14.sp,
                    maxLines = 5,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Pinned / multi-media / video badges in the top-end corner.
        Row(
            Modifier.align(Alignment.TopEnd).padding(4.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The badges are independent, so a pinned multi-media video shows all three, in this
            // order.
            if (post.isPinned) BadgeIcon(Icons.Rounded.PushPin)
            if (post.mediaCount > 1) BadgeIcon(Icons.Rounded.Collections)
            if (post.isVideo) BadgeIcon(Icons.Rounded.PlayArrow)
        }
        // Only callers that pass showStatus see the pending label. This screen keeps the default,
        // false.
        if (showStatus && post.isPending) {
            Box(
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(4.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xCCB45309))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            ) {
                Text(
                    tr("social.post.pending", "Pending"),
                    color = Color.White,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Small translucent dark circle around a white icon, so badges stay readable on any thumbnail.
 */
@Composable
private fun BadgeIcon(icon: ImageVector) {
    Box(
        modifier = Modifier
            .size(18.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.45f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, modifier = Modifier.size(12.dp), tint = Color.White)
    }
}

/**
 * Full-screen post detail: a dark media area (swipeable photos / looping videos) with a
 * close button, an action row (like, comments, pin on own posts, bookmark) and a counts
 * strip. The comments sheet opens on top when requested.
 */
@Composable
fun PostDetailDialog(
    post: FeedPost,
    host: PostDetailHost,
    myUserId: Int,
    onDismiss: () -> Unit,
) {
    // The post comes in fresh on each recomposition from the caller, so every flag read below
    // reflects the latest state, not a copy held here.
    val colors = MaterialTheme.extended
    val haptics = rememberChatHaptics()
    // Null until the media list for this post has been resolved.
    val mediaList = remember(post.id) { mutableStateOf<List<FeedPostMediaDto>?>(null) }
    // Opened by the comments button and closed by the sheet's dismiss callback.
    var showComments by remember { mutableStateOf(false) }

    // Keyed on post.id, like mediaList's remember, so a different post resets to the spinner and
    // reloads. Like or save changes on the same post do not refetch media.
    LaunchedEffect(post.id) {
        // The shortcut applies when mediaCount is 0 or 1 and a first URL exists. A missing
        // firstMediaType falls back to "video" or "image" from isVideo, matching the "video" check
        // in the pager. Any other post, including text-only ones, goes through host.loadMedia.
        mediaList.value = if (post.mediaCount <= 1 && !post.firstMediaUrl.isNullOrBlank()) {
            // A single attachment is fully described by the post itself.
            listOf(
                FeedPostMediaDto(
                    0,
                    post.id,
                    post.firstMediaType ?: if (post.isVideo) "video" else "image",
                    post.firstMediaUrl,
                    post.firstMediaThumb,
                    0,
                    post.firstMediaBlurHash,
                    post.firstMediaMedium,
                    post.firstMediaWidth,
                    post.firstMediaHeight,
                ),
            )
        } else {
            // Runs inside the effect's coroutine, which is cancelled if the dialog leaves
            // composition or the post id changes before it returns.
            host.loadMedia(post.id)
        }
    }

    // Closing the dialog by system back or outside dismissal goes through the same onDismiss as
    // the close button.
    FullScreenDialog(onDismissRequest = onDismiss) {
        // The dialog draws edge-to-edge, so keep the bottom rows clear of the navigation bar.
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
                .windowInsetsPadding(WindowInsets.navigationBars),
        ) {
            Row(
                Modifier.fillMaxWidth().padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Rounded.Close, tr("common.close", "Close"), tint = Color.White)
                }
            }
            // The weight gives the media area all height left after the close row and the two
            // bottom rows.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                val media = mediaList.value
                when {
                    // Three cases: not loaded yet shows a spinner, an empty list shows the caption
                    // view, and anything else shows the pager.
                    media == null -> CircularProgressIndicator(color = Color.White)
                    media.isEmpty() -> {
                        // Text-only post: surface the caption prominently.
                        val t = post.caption?.trim().orEmpty()
                        // A blank caption leaves the black area empty.
                        if (t.isNotEmpty()) {
                            Text(
                                t,
                                color = colors.onHero,
                                fontSize = 15.sp,
                                lineHeight = 22.sp,
                                maxLines = 8,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(colors.heroStart.copy(alpha = 0.85f))
                                    .padding(horizontal = 16.dp, vertical = 14.dp),
                            )
                        }
                    }
                    else -> {
                        // The page count lambda reads the loaded list, so the pager has one page
                        // per media item.
                        val pagerState = rememberPagerState { media.size }
                        // The current page index is passed to each video as isActive, so a
                        // neighbouring video page composed during a swipe stays paused.
                        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                            val item = media[page]
                            // Stored file paths go through the host before use as URLs, as in the
                            // grid.
                            val abs = host.resolveUrl(item.filePath)
                            // Only the exact string "video" picks the player. Every other type is
                            // drawn as an image.
                            if (item.mediaType == "video") {
                                // Poster candidates are the item's own thumbnail first, then a
                                // poster derived from the video URL.
                                DetailVideoPlayer(
                                    url = abs,
                                    poster = listOfNotNull(item.thumbnailUrl?.let(host::resolveUrl), MediaVariants.poster(abs)),
                                    blur = item.blurHash,
                                    httpClient = host.mediaHttpClient,
                                    isActive = pagerState.currentPage == page,
                                )
                            } else {
                                // Tries the medium-size variant before the original. Fit, unlike
                                // the grid's Crop, keeps the whole photo visible.
                                FallbackAsyncImage(
                                    urls = listOfNotNull(item.mediumUrl?.let(host::resolveUrl), abs),
                                    contentDescription = post.caption,
                                    modifier = Modifier.fillMaxSize(),
                                    placeholder = rememberBlurHashPainter(item.blurHash),
                                    contentScale = ContentScale.Fit,
                                )
                            }
                        }
                    }
                }
            }

            // Action row: like / comments / pin (own posts) / bookmark.
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(colors.cardElevated)
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The click only calls the host. The icon flips once the host's change shows up in
                // the post passed in.
                IconButton(onClick = {
                    haptics.tap()
                    host.toggleLike(post)
                }) {
                    Icon(
                        if (post.hasLiked) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
                        tr("social.action.like", "Like"),
                        tint = if (post.hasLiked) MaterialTheme.colorScheme.primary else colors.inkSub,
                    )
                }
                // Renders as "count label", for example "3 Comments". It is not clickable; the
                // chat button after the spacer opens the sheet.
                CountChip(Icons.AutoMirrored.Rounded.Chat, post.commentCount, tr("social.action.comments", "Comments"), colors)
                Spacer(Modifier.weight(1f))
                IconButton(onClick = { showComments = true }) {
                    Icon(Icons.AutoMirrored.Rounded.Chat, tr("social.action.comments", "Comments"), tint = colors.inkSub)
                }
                // Pinning is offered only on the viewer's own post.
                if (myUserId == post.authorUserId) {
                    // The tint shows the current pinned flag, which also drives the pin mark in
                    // the counts strip.
                    IconButton(onClick = { host.togglePin(post) }) {
                        Icon(
                            Icons.Rounded.PushPin,
                            tr("social.action.pinned", "Pinned"),
                            tint = if (post.isPinned) MaterialTheme.colorScheme.primary else colors.inkSub,
                        )
                    }
                }
                // The bookmark icon and tint follow hasSaved, the same way the like button follows
                // hasLiked.
                IconButton(onClick = {
                    haptics.tap()
                    host.toggleSave(post)
                }) {
                    Icon(
                        if (post.hasSaved) Icons.Rounded.Bookmark else Icons.Rounded.BookmarkBorder,
                        tr("social.action.save", "Save"),
                        tint = if (post.hasSaved) MaterialTheme.colorScheme.primary else colors.inkSub,
                    )
                }
            }

            // Counts strip (likes + comments + pinned star).
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(colors.cardElevated)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Repeats the like state in a smaller, non-interactive form, so the icon has no
                // content description.
                Icon(
                    if (post.hasLiked) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
                    null,
                    modifier = Modifier.size(14.dp),
                    tint = if (post.hasLiked) MaterialTheme.colorScheme.primary else colors.inkSub,
                )
                Spacer(Modifier.width(4.dp))
                Text("${post.likeCount}", color = colors.inkSub, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.width(14.dp))
                Icon(Icons.AutoMirrored.Rounded.Chat, null, modifier = Modifier.size(14.dp), tint = colors.inkSub)
                Spacer(Modifier.width(4.dp))
                Text("${post.commentCount}", color = colors.inkSub, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.width(14.dp))
                // The pinned mark shows to every viewer, while the pin button above shows only to
                // the author.
                if (post.isPinned) {
                    Icon(
                        Icons.Rounded.PushPin,
                        tr("social.action.pinned", "Pinned"),
                        modifier = Modifier.size(13.dp),
                        tint = Color(0xFFF59E0B),
                    )
                }
            }
        }
    }

    // The sheet is composed beside the dialog, not inside its content, and gets the post id plus a
    // callback that hides it.
    if (showComments) {
        CommentsSheet(post.id, { showComments = false })
    }
}

/**
 * Icon followed by the count and label as one text, in the muted ink colour.
 */
@Composable
private fun CountChip(icon: ImageVector, count: Int, label: String, colors: ExtendedColors) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, modifier = Modifier.size(14.dp), tint = colors.inkSub)
        Spacer(Modifier.width(4.dp))
        Text("$count $label", color = colors.inkSub, fontSize = 12.sp, fontWeight = FontWeight.Medium)
    }
}

/** Full-screen looping video player for the detail dialog; plays only while active. */
@Composable
fun DetailVideoPlayer(url: String, poster: List<String>, blur: String?, httpClient: OkHttpClient, isActive: Boolean) {
    val context = LocalContext.current
    // Keyed on the URL only, so toggling `isActive` keeps the same player.
    val player = remember(url) {
        // Segments are fetched through the given OkHttpClient. Setting handleAudioFocus to true
        // makes the player request audio focus for playback.
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(OkHttpDataSource.Factory(httpClient)),
            )
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build(),
                /* handleAudioFocus = */ true,
            )
            .build()
            .apply {
                // Loops the single item forever.
                repeatMode = Player.REPEAT_MODE_ONE
                setMediaItem(MediaItem.fromUri(url))
                // Preparing at creation starts buffering before the page is active. Playback waits
                // for playWhenReady.
                prepare()
            }
    }
    // Keyed on the URL, so a new URL brings the poster back until its own first frame renders.
    var ready by remember(url) { mutableStateOf(false) }
    // Keyed on the player instance. When the URL changes, the old player's dispose removes its
    // listener and releases it, and the new player gets a fresh listener.
    DisposableEffect(player) {
        val l = object : Player.Listener {
            // Once set, ready stays true for this URL, so looping back to the start does not bring
            // the poster back.
            override fun onRenderedFirstFrame() { ready = true }
        }
        player.addListener(l)
        onDispose { player.removeListener(l); player.release() }
    }
    // Swiping away only pauses the player and does not release it, so returning to the page
    // resumes from the same position.
    LaunchedEffect(isActive) { player.playWhenReady = isActive }
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // The inflated layout's root must be a PlayerView or the cast throws. Update reattaches
        // the player, which matters when a new URL has created a new player for the existing view.
        AndroidView(
            factory = { ctx ->
                val view = LayoutInflater.from(ctx).inflate(R.layout.view_video_player, null) as PlayerView
                view.player = player
                view
            },
            update = { v -> v.player = player },
            modifier = Modifier.fillMaxSize(),
        )
        // Poster shown until the first frame renders.
        if (!ready) {
            // Drawn after the video view in the Box, so it covers the view until the first frame
            // arrives.
            FallbackAsyncImage(
                urls = poster,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = rememberBlurHashPainter(blur),
                contentScale = ContentScale.Fit,
            )
        }
    }
}
