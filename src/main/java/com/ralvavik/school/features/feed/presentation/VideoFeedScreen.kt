/*
 * Shows a full-screen vertical video feed: the feed's posts are filtered down to videos, and one
 * shared ExoPlayer gets the whole video list as its playlist. A VerticalPager shows one page per
 * video, and each change of current page seeks the player to the item with the same index. A
 * listener on the player keeps buffering and first-frame flags at screen level and passes them to
 * every page, along with the player, the mute state and the like and comment callbacks. VideoPage
 * draws the video surface only on the active page and a thumbnail elsewhere. It also handles taps,
 * seeking and the progress slider, using the formatTime and RailAction helpers.
 */
package com.ralvavik.school.features.feed.presentation

import android.view.LayoutInflater
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.ChatBubble
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.Forward10
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Replay10
import androidx.compose.material.icons.rounded.Send
import androidx.compose.material.icons.rounded.VolumeOff
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.ralvavik.school.R
import com.ralvavik.school.core.media.FallbackAsyncImage
import com.ralvavik.school.core.media.MediaVariants
import com.ralvavik.school.core.media.rememberBlurHashPainter
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.ui.dialogSafeInsets

/**
 * Gold is used for the avatar ring and the slider; LikeRed is used for the liked heart and the
 * double-tap burst.
 */
private val Gold = Color(0xFFC9A24B)
private val LikeRed = Color(0xFFFF2D55)

/**
 * postId picks the starting page among video posts only. onClose is called by the back button, and
 * also when no video posts are left.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun VideoFeedScreen(postId: Int, onClose: () -> Unit, vm: FeedViewModel = hiltViewModel()) {
    // Collected on every recomposition. videoList is recomputed only when a new posts list
    // arrives, and videoIds only when videoList changes.
    val posts = vm.state.collectAsState().value.posts
    val videoList = remember(posts) { posts.filter { it.isVideo } }
    val videoIds = remember(videoList) { videoList.map { it.id } }
    // onClose runs inside an effect instead of directly during composition. The early return also
    // keeps the player and the pager from being set up for an empty list.
    if (videoList.isEmpty()) { LaunchedEffect(Unit) { onClose() }; return }
    // Example: ids [7, 12, 30] with postId 12 give index 1. postId 99 is not found, so
    // indexOfFirst returns -1, which is coerced to page 0.
    val startIndex = remember(videoList, postId) { videoList.indexOfFirst { it.id == postId }.coerceAtLeast(0) }
    val pagerState = rememberPagerState(initialPage = startIndex, pageCount = { videoList.size })
    val context = LocalContext.current
    // Keeps up to 50 s buffered ahead. Playback starts after 250 ms of media is buffered, or after
    // 500 ms following a rebuffer. Preferring time over size means the time targets apply even
    // when the byte threshold is reached first.
    val loadControl = remember {
        DefaultLoadControl.Builder()
            .setBufferDurationsMs(50_000, 50_000, 250, 500)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
    }
    // ExoPlayer drives the current clip; AndroidView attaches a PlayerView to it.
    val player = remember {
        // Media is fetched through the view model's OkHttp client. Passing true with the audio
        // attributes lets the player manage audio focus itself. REPEAT_MODE_ONE loops the current
        // clip, so only the pager moves to another clip. playWhenReady starts playback as soon as
        // a clip is ready.
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(OkHttpDataSource.Factory(vm.mediaHttpClient)))
            .setLoadControl(loadControl)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), true)
            .build()
            .apply { repeatMode = Player.REPEAT_MODE_ONE; playWhenReady = true }
    }
    // The player is remembered without keys, so one instance serves every page for the screen's
    // lifetime and is released when the screen leaves composition.
    DisposableEffect(Unit) { onDispose { player.release() } }
    // The whole video list becomes the player's playlist.
    LaunchedEffect(videoIds) {
        // Starts at startIndex from position 0. This reruns whenever the ids in the filtered list
        // change, and then the playlist is rebuilt from startIndex again.
        player.setMediaItems(videoList.map { MediaItem.fromUri(vm.resolveUrl(it.firstMediaUrl)) }, startIndex, 0L)
        // prepare must follow setMediaItems so loading starts. Playback then begins on its own
        // because playWhenReady is set.
        player.prepare()
    }
    // Buffering / first-frame flags for the current page.
    val buffering = remember { mutableStateOf(true) }
    val firstFrame = remember { mutableStateOf(false) }
    // Buffering counts IDLE as well as BUFFERING, so the spinner stays up before preparation too.
    // A rendered first frame clears buffering and lets the active page hide its thumbnail.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                buffering.value = state == Player.STATE_BUFFERING || state == Player.STATE_IDLE
            }
            override fun onRenderedFirstFrame() { firstFrame.value = true; buffering.value = false }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }
    val muted = remember { mutableStateOf(false) }
    // Volume is either 0 or 1. The muted state lives on this screen, so it carries over when the
    // user swipes to another clip.
    LaunchedEffect(muted.value) { player.volume = if (muted.value) 0f else 1f }
    // Switch the player to the clip of the current page.
    LaunchedEffect(pagerState, videoIds) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            firstFrame.value = false
            buffering.value = true
            player.seekToDefaultPosition(page)
            player.play()
            videoIds.getOrNull(page)?.let { vm.trackView(it) }
        }
    }
    // Holds the id of the post whose comment sheet is open; null means no sheet is shown.
    val commentsFor = remember { mutableStateOf<Int?>(null) }
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // beyondViewportPageCount = 1 also composes the pages on either side, so their thumbnails
        // are already loaded when a swipe reveals them.
        VerticalPager(state = pagerState, modifier = Modifier.fillMaxSize(), beyondViewportPageCount = 1) { page ->
            val post = videoList[page]
            // The resolved media URL is passed on so the page can derive fallback images from it.
            val media = vm.resolveUrl(post.firstMediaUrl)
            VideoPage(
                post = post, mediaUrl = media,
                isActive = pagerState.currentPage == page,
                isBuffering = buffering.value, hasFirstFrame = firstFrame.value,
                player = player, isMuted = muted.value, resolveUrl = vm::resolveUrl,
                onLike = { vm.toggleLike(post) },
                onComment = { commentsFor.value = post.id },
                onMuteToggle = { muted.value = !muted.value },
            )
        }
        // Top scrim behind the close button.
        Box(Modifier.align(Alignment.TopCenter).fillMaxWidth().height(120.dp)
            .background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.45f), Color.Transparent))))
        // Only the top inset is applied, so the button clears the status area while staying in the
        // corner.
        IconButton(onClick = onClose, modifier = Modifier.windowInsetsPadding(dialogSafeInsets().only(WindowInsetsSides.Top)).padding(6.dp)) {
            Icon(Icons.AutoMirrored.Rounded.ArrowBack, null, tint = Color.White,
                modifier = Modifier.shadow(2.dp, ambientColor = Color.Black, spotColor = Color.Black))
        }
    }
    // Composed after the Box so the sheet draws above the pager. Its dismiss callback clears the
    // id, which removes the sheet.
    commentsFor.value?.let { CommentsSheet(it, { commentsFor.value = null }) }
}

/**
 * Draws a single pager page around the shared player. Every local state is keyed on isActive, so
 * the overlays, scrub state and timers start fresh whenever the page becomes active or inactive.
 */
@Composable private fun VideoPage(
    post: FeedPost, mediaUrl: String, isActive: Boolean, isBuffering: Boolean, hasFirstFrame: Boolean,
    player: ExoPlayer, isMuted: Boolean,
    resolveUrl: (String) -> String,
    onLike: () -> Unit, onComment: () -> Unit, onMuteToggle: () -> Unit,
) {
    val showIcon = remember(isActive) { mutableStateOf(false) }      // center play icon while paused
    val position = remember(isActive) { mutableLongStateOf(0L) }      // current ms
    val duration = remember(isActive) { mutableLongStateOf(0L) }      // total ms
    val scrubbing = remember(isActive) { mutableStateOf(false) }      // user dragging slider
    val scrubValue = remember(isActive) { mutableFloatStateOf(0f) }   // 0..1 while dragging
    val seekFlash = remember(isActive) { mutableIntStateOf(0) }       // -1 / +1 while the seek hint shows
    val heartBeat = remember(isActive) { mutableStateOf(false) }      // double-tap heart burst
    // The gesture block below restarts only when isActive changes. Without this wrapper it would
    // keep calling the onLike built at the first composition, with a stale post.
    val latestOnLike = rememberUpdatedState(onLike)
    // Poll player position/duration for the progress bar (~5×/s) while this page is active.
    LaunchedEffect(isActive) {
        // Inactive pages do no polling. The loop is cancelled when isActive changes or the page
        // leaves composition. It is skipped while scrubbing so it does not fight the slider.
        // duration is coerced because the player reports a negative unset value until the clip's
        // length is known.
        if (!isActive) return@LaunchedEffect
        while (true) {
            if (!scrubbing.value) {
                position.longValue = player.currentPosition
                duration.longValue = player.duration.coerceAtLeast(0L)
            }
            kotlinx.coroutines.delay(200)
        }
    }
    // Auto-hide the seek-flash label and the like burst.
    LaunchedEffect(seekFlash.intValue) { if (seekFlash.intValue != 0) { kotlinx.coroutines.delay(550); seekFlash.intValue = 0 } }
    LaunchedEffect(heartBeat.value) { if (heartBeat.value) { kotlinx.coroutines.delay(650); heartBeat.value = false } }
    Box(
        modifier = Modifier.fillMaxSize()
            // Tap = play/pause. Double-tap left/right third = seek -10s/+10s. Double-tap center = like.
            .pointerInput(isActive) {
                detectTapGestures(
                    onTap = {
                        if (player.isPlaying) {
                            player.pause()
                            showIcon.value = true
                        } else {
                            player.play()
                            showIcon.value = false
                        }
                    },
                    onDoubleTap = { offset ->
                        val w = size.width
                        when {
                            offset.x < w * 0.33f -> {
                                // Example: at 4,000 ms the target is -6,000, which is clamped to
                                // 0.
                                player.seekTo((player.currentPosition - 10_000L).coerceAtLeast(0L))
                                seekFlash.intValue = -1
                            }
                            offset.x > w * 0.67f -> {
                                // Example: at 55,000 ms of a 60,000 ms clip the target 65,000 is
                                // capped to 60,000. While the duration is unknown (0), the target
                                // is left uncapped.
                                val max = player.duration.coerceAtLeast(0L)
                                val tgt = player.currentPosition + 10_000L
                                player.seekTo(if (max > 0) tgt.coerceAtMost(max) else tgt)
                                seekFlash.intValue = 1
                            }
                            else -> { latestOnLike.value(); heartBeat.value = true }
                        }
                    },
                )
            }
    ) {
        // Video surface, only on the active page.
        if (isActive) {
            // The factory inflates the PlayerView layout once, and update re-binds the player on
            // recomposition. Because the view exists only on the active page, one PlayerView is
            // bound to the shared player at a time.
            AndroidView(
                factory = { ctx ->
                    (LayoutInflater.from(ctx).inflate(R.layout.view_video_player, null) as PlayerView)
                        .apply { this.player = player }
                },
                modifier = Modifier.fillMaxSize(),
                update = { it.player = player },
            )
        }
        // Thumbnail shown until the first frame of the current clip renders — also for
        // neighbouring pages so swiping reveals the image instead of black.
        if (!(isActive && hasFirstFrame)) {
            // A blank thumbnail string counts as missing. The candidate list is the thumbnail,
            // then the poster variant of the media URL, then the media URL itself; listOfNotNull
            // drops nulls. The blur-hash painter is passed along with them.
            val thumb = post.firstMediaThumb?.takeIf { it.isNotBlank() }?.let { resolveUrl(it) }
            FallbackAsyncImage(
                listOfNotNull(thumb, MediaVariants.poster(mediaUrl), mediaUrl),
                null,
                Modifier.fillMaxSize(),
                rememberBlurHashPainter(post.firstMediaBlurHash),
                ContentScale.Fit,
            )
        }
        // Spinner while buffering (no first frame yet).
        androidx.compose.animation.AnimatedVisibility(visible = isBuffering && !hasFirstFrame,
            modifier = Modifier.align(Alignment.Center),
            enter = androidx.compose.animation.fadeIn(), exit = androidx.compose.animation.fadeOut()) {
            CircularProgressIndicator(color = Color.White)
        }
        // Bottom gradient for caption legibility.
        Box(Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(300.dp)
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.7f)))))
        // Center play icon while paused.
        androidx.compose.animation.AnimatedVisibility(visible = showIcon.value,
            modifier = Modifier.align(Alignment.Center),
            enter = androidx.compose.animation.fadeIn() + androidx.compose.animation.scaleIn(initialScale = 0.7f),
            exit = androidx.compose.animation.fadeOut() + androidx.compose.animation.scaleOut(targetScale = 0.7f)) {
            Icon(Icons.Rounded.PlayArrow,
                null, tint = Color.White, modifier = Modifier.size(72.dp))
        }
        // Like burst pops on double-tap middle.
        androidx.compose.animation.AnimatedVisibility(visible = heartBeat.value,
            modifier = Modifier.align(Alignment.Center),
            enter = androidx.compose.animation.fadeIn() + androidx.compose.animation.scaleIn(initialScale = 0.5f),
            exit = androidx.compose.animation.fadeOut() + androidx.compose.animation.scaleOut(targetScale = 1.4f)) {
            Icon(Icons.Rounded.Favorite, null, tint = LikeRed, modifier = Modifier.size(96.dp))
        }
        // -10s / +10s pill flash on side double-tap.
        androidx.compose.animation.AnimatedVisibility(visible = seekFlash.intValue != 0,
            modifier = Modifier.align(if (seekFlash.intValue < 0) Alignment.CenterStart else Alignment.CenterEnd),
            enter = androidx.compose.animation.fadeIn(), exit = androidx.compose.animation.fadeOut()) {
            Box(Modifier.padding(horizontal = 30.dp).clip(RoundedCornerShape(24.dp))
                .background(Color.Black.copy(alpha = 0.5f)).padding(horizontal = 18.dp, vertical = 12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Icon(if (seekFlash.intValue < 0) Icons.Rounded.Replay10 else Icons.Rounded.Forward10,
                        null, tint = Color.White, modifier = Modifier.size(26.dp))
                    Text("10s", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
        // Right rail: avatar + like + comment + share + mute.
        Column(Modifier.align(Alignment.BottomEnd)
            .windowInsetsPadding(dialogSafeInsets().only(WindowInsetsSides.Bottom))
            .padding(end = 12.dp, bottom = 104.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(18.dp)) {
            Box(Modifier.size(50.dp).clip(CircleShape).background(Gold.copy(alpha = 0.25f)).border(2.dp, Gold, CircleShape), contentAlignment = Alignment.Center) {
                // A non-blank photo is cropped into the circle; otherwise the author's initial is
                // shown on the gold-tinted background.
                if (!post.authorPhoto.isNullOrBlank())
                    AsyncImage(model = resolveUrl(post.authorPhoto), contentDescription = post.authorName,
                        modifier = Modifier.fillMaxSize().clip(CircleShape), contentScale = ContentScale.Crop)
                else Text(post.authorInitial, color = Color.White, fontWeight = FontWeight.Bold)
            }
            // Liked posts show a filled red heart; the count comes from the post as supplied by
            // the view model.
            RailAction(if (post.hasLiked) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
                if (post.hasLiked) LikeRed else Color.White, post.likeCount, onLike)
            // The comment action appears only when the post allows comments.
            if (post.allowComments) RailAction(Icons.Rounded.ChatBubble, Color.White, post.commentCount, onComment)
            RailAction(Icons.Rounded.Send, Color.White, null) {}
            RailAction(if (isMuted) Icons.Rounded.VolumeOff else Icons.Rounded.VolumeUp, Color.White, null, onMuteToggle)
        }
        // Top: author handle and caption.
        Column(Modifier.align(Alignment.TopStart)
            .windowInsetsPadding(dialogSafeInsets().only(WindowInsetsSides.Top)).fillMaxWidth()
            .padding(start = 16.dp, top = 48.dp, end = 16.dp)) {
            // Falls back to "@user" when the author name is null.
            Text("@${post.authorName ?: "user"}", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            if (!post.caption.isNullOrBlank()) Text(post.caption, modifier = Modifier.padding(top = 2.dp), color = Color.White.copy(alpha = 0.92f), fontSize = 13.sp)
        }
        // Bottom: scrubber and elapsed / total time.
        Column(Modifier.align(Alignment.BottomStart)
            .windowInsetsPadding(dialogSafeInsets().only(WindowInsetsSides.Bottom)).fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)) {
            // Example: at 15,000 ms of a 60,000 ms clip, progress is 0.25. With a duration of 0,
            // progress stays at 0 rather than dividing by zero.
            val progress = if (scrubbing.value) scrubValue.floatValue
            else if (duration.longValue > 0) (position.longValue.toFloat() / duration.longValue.toFloat()).coerceIn(0f, 1f) else 0f
            // While dragging, only scrubValue changes. The seek happens when the drag ends: for
            // example, 0.5 × 60,000 seeks to 30,000 ms. Clearing scrubbing afterwards lets polling
            // update the position again.
            Slider(value = progress,
                onValueChange = { scrubbing.value = true; scrubValue.floatValue = it },
                onValueChangeFinished = {
                    if (duration.longValue > 0) player.seekTo((scrubValue.floatValue * duration.longValue).toLong())
                    scrubbing.value = false
                },
                modifier = Modifier.fillMaxWidth().height(16.dp),
                colors = SliderDefaults.colors(thumbColor = Gold, activeTrackColor = Gold, inactiveTrackColor = Color.White.copy(alpha = 0.3f)))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                // While dragging, the elapsed label previews the scrubbed time instead of the
                // player's position.
                Text(formatTime(if (scrubbing.value) (scrubValue.floatValue * duration.longValue).toLong() else position.longValue),
                    color = Color.White.copy(alpha = 0.85f), fontSize = 11.sp)
                Text(formatTime(duration.longValue), color = Color.White.copy(alpha = 0.85f), fontSize = 11.sp)
            }
        }
    }
}

/** "m:ss" for a millisecond count. */
private fun formatTime(ms: Long): String {
    // Example: 125,400 ms becomes 125 s, which is m = 2 and s = 5, giving "2:05". Minutes do not
    // roll over into hours, so 3,725,000 ms gives "62:05". Zero or negative input gives "0:00".
    if (ms <= 0) return "0:00"
    val total = ms / 1000
    val m = total / 60
    val s = total % 60
    return "$m:${s.toString().padStart(2, '0')}"
}

/**
 * The click uses its own interaction source with a null indication, so taps show no ripple. A
 * count of null, zero or less hides the number under the icon.
 */
@Composable private fun RailAction(icon: androidx.compose.ui.graphics.vector.ImageVector, tint: Color, count: Int?, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        val interaction = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
        Icon(icon, null, tint = tint,
            modifier = Modifier.size(34.dp).clickable(interaction, null, onClick = onClick))
        if (count != null && count > 0)
            Text(count.toString(), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}
