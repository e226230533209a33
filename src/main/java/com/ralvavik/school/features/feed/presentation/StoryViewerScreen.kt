/*
 * Shows stories full screen, one author group per horizontal page, and closes when the view model
 * holds no groups or the user drags the screen away. StoryViewerScreen reads StoriesViewModel
 * state, shows reply and reaction results as toasts, and hosts a pager whose pages all share one
 * mute flag and one set of callbacks into the view model. Each StoryGroupPage keeps its own story
 * index and a progress animation that runs only on the current page and pauses on press, while the
 * reply field has focus, or until a video shows its first frame. When a bar fills or a video ends,
 * the page moves to the next story, and after the last story it asks the screen to scroll to the
 * next group or close. StoryVideoLayer plays videos through ExoPlayer with the view model's OkHttp
 * client and reports duration and end back to the page.
 */
package com.ralvavik.school.features.feed.presentation

import android.view.LayoutInflater
import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material.icons.rounded.Send
import androidx.compose.material.icons.rounded.VolumeOff
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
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
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralvavik.school.BuildConfig
import com.ralvavik.school.R
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.feed.domain.model.FeedStory
import com.ralvavik.school.localization.t
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.FullScreenDialog
import com.ralvavik.school.ui.dialogSafeInsets
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Display time of an image story in milliseconds, kept as an Int and widened to Long where the
 * story duration is computed.
 */
private const val IMAGE_STORY_MS = 6_000

/** Durée maximale d’une story vidéo. */
private const val VIDEO_MAX_MS = 60_000L

/** Durée de repli si la durée de la vidéo est inconnue. */
private const val VIDEO_FALLBACK_MS = 15_000L

/** Emojis rapides pour réagir à une story. */
private val REACTIONS = listOf("❤️", "🔥", "😂", "😮", "😢", "👏")

/** Distance de glissement vers le bas pour fermer le visualiseur (px dans le modal plein écran). */
private const val DISMISS_DRAG_PX = 360f

/**
 * Visualiseur de stories plein écran.
 */
@Composable
fun StoryViewerScreen(
    startIndex: Int,
    onClose: () -> Unit,
    vm: StoriesViewModel = hiltViewModel(),
) {
    // Reading the state here recomposes the screen on every emission, so any group, deletion or DM
    // event change reaches the pager below.
    val state by vm.state.collectAsState()
    val groups = state.stories
    // Runs on every composition, not just the first: whenever the state holds no groups, onClose
    // is called during composition and nothing is drawn, which also keeps groups.lastIndex below
    // from being -1.
    if (groups.isEmpty()) {
        onClose()
        return
    }
    val context = LocalContext.current
    // The labels are resolved here, outside the effect and callbacks, so the toast code below can
    // use them as plain strings.
    val sentLabel = tr(
        "social.story.reply.sent",
        "Sent",
    )
    val reactionSentLabel = tr(
        "social.story.reaction.sent",
        "Reaction sent",
    )
    val deletedLabel = tr(
        "social.story.deleted",
        "Story deleted",
    )

    // Keyed on the event value, so the effect runs once per new event; after the toast, clearing
    // the event sets the key back to null, which lets the next event run it again even if it
    // equals the previous one.
    LaunchedEffect(state.dmEvent) {
        when (val event = state.dmEvent) {
            is StoryDmEvent.Sent -> Toast.makeText(
                context,
                if (event.reaction) reactionSentLabel else sentLabel,
                Toast.LENGTH_SHORT,
            ).show()
            is StoryDmEvent.Failed -> Toast.makeText(
                context,
                event.message,
                Toast.LENGTH_LONG,
            ).show()
            // This branch also handles the run that starts when clearDmEvent sets the key back to
            // null.
            null -> Unit
        }
        // Reads the current state rather than the captured event, and skips the clear when nothing
        // is pending, so the null run does not call back into the view model.
        if (state.dmEvent != null) vm.clearDmEvent()
    }

    FullScreenDialog(onClose) {
        // Every page gets this same client, and the video players fetch their media through it.
        val authedClient = vm.mediaHttpClient
        // A path the view model cannot resolve becomes an empty string rather than null, so image
        // and video requests always get a String.
        val resolveUrl = { path: String -> vm.resolveUrl(path).orEmpty() }

        // The start page is clamped to the groups: startIndex 7 with 3 groups opens page 2, and -1
        // opens page 0.
        val pagerState = rememberPagerState(
            initialPage = startIndex.coerceIn(0, groups.lastIndex),
            pageCount = { groups.size },
        )
        // Kept at screen level so the mute choice stays the same when swiping between groups.
        var muted by remember { mutableStateOf(false) }
        // Holds the id of the story whose reply or reaction is being passed to the view model;
        // pages see only whether it is non-null, through isSending.
        var sendingId by remember { mutableStateOf<Int?>(null) }
        val scope = rememberCoroutineScope()

        /** Glissement vertical du conteneur (fermeture par glissement). */
        val dragOffset = remember { Animatable(0f) }
        // Glissement vertical pour fermer, sans conflit avec le swipe horizontal entre groupes.
        val verticalDragState = rememberDraggableState { delta ->
            scope.launch { dragOffset.snapTo(dragOffset.value + delta) }
        }

        // The drag is on the outer container, vertical only, so the pager's horizontal swipes
        // between groups are not captured by it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // The container follows the finger, and its alpha falls by offset/900, capped
                    // at 0.45. For example, 300 px gives alpha ≈ 0.67 and 450 px or more gives
                    // 0.55. An upward (negative) offset is clamped to 0 and leaves alpha at 1.
                    translationY = dragOffset.value
                    // Tirage : fond derrière moins opaque → la vue liste transparaît.
                    alpha = (1f - (dragOffset.value / 900f).coerceIn(0f, 0.45f))
                }
                .draggable(
                    state = verticalDragState,
                    orientation = Orientation.Vertical,
                    onDragStopped = { velocity ->
                        scope.launch {
                            // The screen closes when the drag ends more than 360 px down, or on a
                            // downward fling faster than 1100 px/s. A slow upward drag never meets
                            // either test and always springs back.
                            val shouldClose = dragOffset.value > DISMISS_DRAG_PX ||
                                velocity > 1100f
                            // The exit direction follows the sign of the offset, not the fling: a
                            // fast downward flick that ends at -50 px slides up to -1400.
                            if (shouldClose) {
                                // Sortie animée avant fermeture.
                                val exitTarget = if (dragOffset.value >= 0) 1400f else -1400f
                                // animateTo suspends for the 220 ms slide, so onClose runs only
                                // after the content has left the screen.
                                dragOffset.animateTo(
                                    exitTarget,
                                    tween(durationMillis = 220),
                                )
                                onClose()
                            } else {
                                // A damping ratio below 1 makes the return slightly overshoot
                                // before settling at 0.
                                dragOffset.animateTo(
                                    0f,
                                    spring(
                                        dampingRatio = 0.62f,
                                        stiffness = 640f,
                                    ),
                                )
                            }
                        }
                    },
                ),
        ) {
            // Couleur d’appui plein écran : images / vidéo via Coil dans StoryGroupPage.
            Box(Modifier.fillMaxSize().background(Color.Black))

            // The pager may compose pages next to the current one, but only the page equal to
            // currentPage gets isActive = true, so only that page runs its timer, marks stories
            // viewed and plays video.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                StoryGroupPage(
                    group = groups[page],
                    resolveUrl = resolveUrl,
                    client = authedClient,
                    muted = muted,
                    onToggleMute = { muted = !muted },
                    isSending = sendingId != null,
                    onMarkViewed = { storyId -> vm.markViewed(storyId) },
                    onReply = { story, text ->
                        sendingId = story.id
                        vm.replyToStory(story, text)
                        sendingId = null
                        scope.launch {
                            // A reply ends the whole group: the pager moves to the next author
                            // even if this group has stories left, and the screen closes after the
                            // last group.
                            if (page + 1 < groups.size) pagerState.animateScrollToPage(page + 1)
                            else onClose()
                        }
                    },
                    onReact = { story, emoji ->
                        sendingId = story.id
                        vm.reactToStory(story, emoji)
                        sendingId = null
                    },
                    canDelete = { story ->
                        vm.canDelete(story)
                    },
                    onDelete = { story ->
                        vm.deleteStory(story) { err -> Toast.makeText(context, err ?: deletedLabel, Toast.LENGTH_SHORT).show() }
                    },
                    onCompleteGroup = {
                        scope.launch {
                            // Called by a page when its last story finishes or when its story
                            // index is out of range; on the last page it closes the viewer.
                            if (page + 1 < groups.size) pagerState.animateScrollToPage(page + 1)
                            else onClose()
                        }
                    },
                    onPreviousGroup = {
                        scope.launch {
                            // On the first group there is nothing before it, so a back tap on its
                            // first story does nothing.
                            if (page > 0) pagerState.animateScrollToPage(page - 1)
                        }
                    },
                    isActive = pagerState.currentPage == page,
                    onClose = onClose,
                )
            }
        }
    }
}

/**
 * Shows one author's stories one at a time and keeps the current index, which resets to 0 when the
 * page is reused for another author. A linear progress animation, sized from the story's duration,
 * moves through the stories; taps step forward or back, and holding the screen pauses it. The
 * index stays valid after deletions by clamping it or by reporting the group complete. Replies,
 * reactions, deletion and mute are passed up through the callbacks.
 */
@Composable
internal fun StoryGroupPage(
    group: StoryGroup,
    resolveUrl: (String) -> String,
    client: OkHttpClient,
    muted: Boolean,
    onToggleMute: () -> Unit,
    isSending: Boolean,
    onMarkViewed: (Int) -> Unit,
    onReply: (FeedStory, String) -> Unit,
    onReact: (FeedStory, String) -> Unit,
    canDelete: (FeedStory) -> Boolean,
    onDelete: (FeedStory) -> Unit,
    onCompleteGroup: () -> Unit,
    onPreviousGroup: () -> Unit,
    isActive: Boolean,
    onClose: () -> Unit,
) {
    // Keyed only on the author, so recomposition with a changed story list keeps the index; the
    // effect below then brings it back in range.
    var idx by remember(group.authorUserId) { mutableIntStateOf(0) }
    var deleteDialog by remember { mutableStateOf(false) }
    // Runs on first composition and whenever the story count changes. An empty group is reported
    // complete at once. An index past the end is pulled back: with 3 stories at index 2, deleting
    // one gives size 2, and the index becomes 1.
    LaunchedEffect(group.stories.size) {
        if (group.stories.isEmpty()) onCompleteGroup()
        else if (idx >= group.stories.size) idx = group.stories.lastIndex
    }

    if (deleteDialog) {
        // Confirming deletes the story at the index current when the button is tapped; getOrNull
        // turns an index that has gone out of range into a no-op.
        AlertDialog(
            onDismissRequest = { deleteDialog = false },
            title = {
                Text(tr("social.story.delete.confirm.title", "Delete story?"))
            },
            text = {
                Text(
                    tr(
                        "social.story.delete.confirm.message",
                        "This story will be removed for your followers.",
                    ),
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        deleteDialog = false
                        group.stories.getOrNull(idx)?.let(onDelete)
                    },
                ) {
                    Text(tr("social.story.delete.confirm", "Delete"))
                }
            },
            dismissButton = {
                TextButton(onClick = { deleteDialog = false }) {
                    Text(tr("common.cancel", "Cancel"))
                }
            },
        )
    }

    // Kept as MutableState objects, not keyed, so the gesture handler and the reply field can
    // write them directly; both feed the paused flag.
    val pressed = remember { mutableStateOf(false) }
    val focused = remember { mutableStateOf(false) }
    // Keyed on author and index, so an unsent draft is dropped when the page moves to another
    // story.
    var replyText by remember(group.authorUserId, idx) { mutableStateOf("") }
    val haptics: ChatHaptics = rememberChatHaptics()

    // If the index is out of range before the clamp effect has run, or the group is empty, the
    // page reports completion during composition and draws nothing.
    val story = group.stories.getOrNull(idx) ?: run {
        onCompleteGroup()
        return
    }
    val isVideo = story.isVideo
    // Image : true dès l’affichage. Vidéo : false tant que le player n’a pas la 1re image.
    val ready = remember(group.authorUserId, idx) { mutableStateOf(!isVideo) }
    // Durée déclarée de la story, remplacée par la durée rapportée par le lecteur.
    var videoDurationMs by remember(group.authorUserId, idx) {
        // Starts from the declared length in seconds times 1000 when it is positive, such as 12 s
        // giving 12 000 ms. A missing or zero length falls back to 15 000 ms. The player's
        // reported duration replaces this value later.
        mutableLongStateOf(story.durationSeconds?.takeIf { it > 0 }?.let { it * 1000L } ?: VIDEO_FALLBACK_MS)
    }
    // Videos are clamped to 1–60 s of bar time: a reported 90 000 ms runs the bar for 60 000 ms,
    // and 400 ms runs it for 1 000 ms. Images always get 6 000 ms.
    val storyMs = if (isVideo) videoDurationMs.coerceIn(1_000L, VIDEO_MAX_MS) else IMAGE_STORY_MS.toLong()
    // Barre de progression pour TOUTES les stories, y compris vidéo (durée réelle + défaut 15s).
    val paused = pressed.value || focused.value || (isVideo && !ready.value)
    // A new Animatable at 0 is created whenever the author, index or active flag changes, so
    // returning to a page restarts its current story's bar from zero.
    val progress = remember(group.authorUserId, idx, isActive) { Animatable(0f) }

    // This is the only forward step: it moves to the next story in the group, or hands off to the
    // screen after the last one.
    fun advance() {
        if (idx + 1 < group.stories.size) idx += 1 else onCompleteGroup()
    }

    // Runs each time this story becomes the active one, so leaving a page and coming back reports
    // the same story again.
    LaunchedEffect(group.authorUserId, idx, isActive) {
        if (isActive) onMarkViewed(story.id)
    }

    // Any change of key cancels the running animateTo and starts over, and progress keeps the
    // value it had reached, so a pause followed by a resume continues from the same point.
    LaunchedEffect(group.authorUserId, idx, isActive, paused, storyMs) {
        // On a page that is not active, the bar is frozen; the Animatable is replaced anyway once
        // the page becomes active.
        if (!isActive) {
            progress.stop()
            return@LaunchedEffect
        }
        if (paused) {
            progress.stop()
            return@LaunchedEffect
        }
        // When the effect restarts with the bar already full, such as after a pause that fell
        // right at the end, it moves on without animating again.
        if (progress.value >= 1f) {
            advance()
            return@LaunchedEffect
        }
        // Only the unfinished fraction is animated: pausing a 6 000 ms image at 0.4 leaves 3 600
        // ms. When a video's real duration arrives mid-play, the new length is used: at 0.1 with
        // 15 000 ms replaced by 30 000 ms, 27 000 ms remain. The 1 ms floor keeps the tween
        // duration positive.
        val remaining = ((1f - progress.value) * storyMs).toInt().coerceAtLeast(1)
        progress.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = remaining, easing = LinearEasing),
        )
        // The story advances only if the bar actually reached 1. For videos, this timer and the
        // player's end event both call advance, and the first one to happen moves on.
        if (progress.value >= 1f) advance()
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // For a video, the blurred backdrop uses its thumbnail, or nothing if the thumbnail is
        // blank; for an image, it uses the image itself.
        val backdropUrl = if (isVideo) story.thumbnailUrl?.takeIf { it.isNotBlank() } else story.filePath
        if (!backdropUrl.isNullOrBlank()) {
            val backdropRequest = ImageRequest.Builder(LocalContext.current)
                .data(resolveUrl(backdropUrl))
                .crossfade(true)
                .build()
            // The copy is blurred, enlarged by 15% and drawn at 75% alpha with Crop scaling, so it
            // fills the areas the Fit-scaled foreground leaves empty.
            AsyncImage(
                model = backdropRequest,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .blur(38.dp)
                    .graphicsLayer {
                        scaleX = 1.15f
                        scaleY = 1.15f
                        alpha = 0.75f
                    },
                contentScale = ContentScale.Crop,
            )
        }
        // Voile pour que la story en avant-plan reste lisible.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f)),
        )

        // Playback runs only on the active page and only when not paused. The first frame sets
        // ready, which lifts the buffering part of the pause, so the bar and the video start
        // together.
        if (isVideo) {
            StoryVideoLayer(
                videoUrl = resolveUrl(story.filePath),
                backdropUrl = story.thumbnailUrl?.takeIf { it.isNotBlank() }?.let(resolveUrl),
                client = client,
                playing = isActive && !paused,
                muted = muted,
                onProgress = { durationMs ->
                    if (durationMs > 0) videoDurationMs = durationMs
                    ready.value = true
                },
                onEnded = { if (isActive) advance() },
            )
        } else {
            // Images use Fit scaling so the whole picture is visible, and the caption, or an empty
            // string, serves as its description.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(resolveUrl(story.filePath))
                    .crossfade(true)
                    .build(),
                contentDescription = story.caption ?: "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        }

        // ──────────── Masques haut + bas pour lisibilité ────────────
        Box(
            Modifier
                .fillMaxWidth()
                .height(180.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0.45f),
                            Color.Transparent,
                        ),
                    ),
                ),
        )
        // A darker gradient at the bottom keeps the reactions, reply field and caption readable.
        Box(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(220.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.55f),
                        ),
                    ),
                ),
        )

        // ──────────── Zones tactiles : maintenir = pause, tap = suivant/précédent ────────────
        Box(
            Modifier
                .fillMaxSize()
                .pointerInput(group.authorUserId, idx) {
                    // Keyed on author and index, so the detector restarts for each story. onPress
                    // runs for taps too, so pressed briefly turns true on every tap. The finally
                    // block clears it even when the gesture is cancelled.
                    detectTapGestures(
                        onPress = {
                            pressed.value = true
                            try {
                                awaitRelease()
                            } finally {
                                pressed.value = false
                            }
                        },
                        onTap = { offset ->
                            val leftZone = offset.x < size.width / 3
                            if (leftZone) {
                                // Taps in the left third go back: on a 1 080 px wide page, x < 360
                                // steps to the previous story, or to the previous group from the
                                // first story. Any other tap advances.
                                if (idx > 0) idx -= 1 else onPreviousGroup()
                            } else {
                                advance()
                            }
                        },
                    )
                },
        )

        // Indicateur de buffering vidéo (centré, non intercepté).
        if (isVideo && !ready.value && isActive) {
            // The spinner is shown only for the active page's video until its first frame arrives,
            // matching the buffering part of the pause.
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(36.dp),
                color = Color.White,
                strokeWidth = 2.5.dp,
            )
        }

        // The bars and header are inset from the top and sides with the dialog's safe insets.
        Column(
            modifier = Modifier
                .windowInsetsPadding(
                    dialogSafeInsets().only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal),
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Stories before the index show full, the current one shows live progress on the
                // active page only, and later ones show empty; a page that is not active shows its
                // current story as empty.
                group.stories.forEachIndexed { i, _ ->
                    val barProgress = when {
                        i < idx -> 1f
                        i == idx && isActive -> progress.value
                        else -> 0f
                    }
                    // Equal weights split the width evenly, so each bar gets 1/n of the row.
                    StoryProgressBar(progress = barProgress, modifier = Modifier.weight(1f))
                }
            }

            Spacer(Modifier.height(12.dp))

            // Header : nom + temps + actions + fermer
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // An author without a name falls back to a localized label; the reply hint
                        // in the bottom bar uses the same fallback.
                        Text(
                            group.authorName ?: t("social.unknown"),
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Spacer(Modifier.width(8.dp))
                        // The relative time is shown only when the story has a publish time.
                        story.publishedAt?.let {
                            Text(
                                relativeTimeC(it),
                                color = Color.White.copy(alpha = 0.85f),
                                fontSize = 11.sp,
                            )
                        }
                    }
                    // Pause visuelle quand l’utilisateur maintient.
                    if (pressed.value) {
                        // The pause glyph reflects only the hold gesture, not a pause caused by
                        // focus or buffering.
                        Text(
                            "❚❚",
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                // Supprimer : action réservée au propriétaire.
                if (canDelete(story)) {
                    // The delete icon appears only when canDelete approves this story; tapping it
                    // opens the confirmation dialog rather than deleting.
                    val deleteDesc = tr(
                        "social.story.delete",
                        "Delete story",
                    )
                    Icon(
                        Icons.Rounded.DeleteOutline,
                        contentDescription = deleteDesc,
                        tint = Color.White,
                        modifier = Modifier
                            .size(32.dp)
                            .padding(end = 8.dp)
                            .clickable {
                                haptics.selection()
                                deleteDialog = true
                            },
                    )
                }
                // The mute toggle appears only on video stories, and it flips the screen-level
                // flag that every page shares.
                if (isVideo) {
                    val muteDesc = if (muted)
                        tr("social.story.unmute", "Unmute")
                    else
                        tr("social.story.mute", "Mute")
                    Icon(
                        if (muted) Icons.Rounded.VolumeOff else Icons.Rounded.VolumeUp,
                        contentDescription = muteDesc,
                        tint = Color.White,
                        modifier = Modifier
                            .size(32.dp)
                            .padding(end = 8.dp)
                            .clickable {
                                haptics.selection()
                                onToggleMute()
                            },
                    )
                }
                // Closing here calls the same onClose as the drag dismissal, without the exit
                // animation.
                Icon(
                    Icons.Rounded.Close,
                    contentDescription = t("common.cancel"),
                    tint = Color.White,
                    modifier = Modifier
                        .size(26.dp)
                        .clickable { onClose() },
                )
            }
        }

        // Caption au-dessus du bottom bar.
        story.caption?.takeIf { it.isNotBlank() }?.let { caption ->
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(bottom = 110.dp)
                    .padding(horizontal = 20.dp),
            ) {
                // The caption is limited to four lines and sits 110 dp above the bottom so it
                // stays clear of the bottom bar.
                Text(
                    caption,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 20.sp,
                    maxLines = 4,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // Focus on the reply field sets focused, which pauses the bar and video while the user
        // types.
        BottomBar(
            authorName = group.authorName ?: t("social.unknown"),
            replyText = replyText,
            onReplyChanged = { replyText = it },
            sending = isSending,
            onFocus = { focused.value = it },
            onSend = {
                val text = replyText.trim()
                if (text.isNotEmpty()) {
                    // The text is trimmed, and whitespace-only input is ignored: "  hi " sends
                    // "hi" and "   " sends nothing.
                    haptics.success()
                    onReply(story, text)
                    // The draft is cleared right after handing it off; the screen's onReply then
                    // moves on to the next group.
                    replyText = ""
                }
            },
            onEmojiSelected = { emoji ->
                haptics.tap()
                onReact(story, emoji)
            },
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

/** Lecture vidéo Media3 avec image d’attente Coil, mute et détection de fin. */
@OptIn(UnstableApi::class)
@Composable
private fun StoryVideoLayer(
    videoUrl: String,
    backdropUrl: String?,
    client: OkHttpClient,
    playing: Boolean,
    muted: Boolean,
    onProgress: (Long) -> Unit,
    onEnded: () -> Unit,
) {
    // The callbacks are wrapped with rememberUpdatedState so the listener, registered once per
    // player, always calls the latest lambdas, which capture the page's current index and active
    // state.
    val context = LocalContext.current
    val latestOnProgress by rememberUpdatedState(onProgress)
    val latestOnEnded by rememberUpdatedState(onEnded)

    // A new player is built for each URL. Media is loaded through an OkHttp data source that uses
    // the given client. Passing true with the audio attributes lets the player handle audio focus.
    val player = remember(videoUrl) {
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(
                    OkHttpDataSource.Factory(client),
                ),
            )
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build(),
                true,
            )
            .build()
            .apply {
                // With repeat off, playback reaches STATE_ENDED, which is what tells the page to
                // advance.
                repeatMode = Player.REPEAT_MODE_OFF
                setMediaItem(MediaItem.fromUri(videoUrl))
                // prepare starts buffering right away; actual playback waits until playWhenReady
                // is set below.
                prepare()
            }
    }
    // Tracks only the first rendered frame and is reset per URL; it decides whether the thumbnail
    // overlay stays visible.
    val videoReady = remember(videoUrl) { mutableStateOf(false) }

    // Keyed on the player, so when the URL changes, the old player's listener is removed and the
    // old player is released.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // The page calls advance on this only if it is the active page.
                if (playbackState == Player.STATE_ENDED) latestOnEnded()
            }

            // The first frame marks the video ready and reports its duration. An unknown duration
            // is C.TIME_UNSET, which is negative, so the page ignores it and still marks itself
            // ready.
            override fun onRenderedFirstFrame() {
                videoReady.value = true
                latestOnProgress(player.duration)
            }

            // After the first frame, the duration is reported again on every event batch, so a
            // duration that becomes known later still replaces the page's estimate.
            override fun onEvents(p: Player, events: Player.Events) {
                if (videoReady.value) latestOnProgress(p.duration)
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }

    // playWhenReady follows the page's playing flag, so pausing the bar also pauses the video.
    LaunchedEffect(playing) { player.playWhenReady = playing }
    // Mute via le volume du lecteur.
    LaunchedEffect(muted) { player.volume = if (muted) 0f else 1f }

    Box(Modifier.fillMaxSize()) {
        // The PlayerView is inflated from a layout resource; update binds the current player again
        // on each recomposition.
        AndroidView(
            factory = { ctx ->
                (LayoutInflater.from(ctx).inflate(R.layout.view_video_player, null) as PlayerView).apply {
                    this.player = player
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { it.player = player },
        )
        // The thumbnail covers the player until the first frame, and it disappears without a
        // crossfade.
        if (!videoReady.value && !backdropUrl.isNullOrBlank()) {
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(backdropUrl)
                    .crossfade(false)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/**
 * Draws a 2.5 dp pill: a 35% white track with a solid white fill whose width is the clamped
 * fraction, so 0.4 fills 40% and values outside 0–1 show as empty or full.
 */
@Composable
private fun StoryProgressBar(progress: Float, modifier: Modifier = Modifier) {
    Box(
        modifier
            .height(2.5.dp)
            .clip(RoundedCornerShape(50))
            .background(Color.White.copy(alpha = 0.35f)),
    ) {
        Box(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress.coerceIn(0f, 1f))
                .background(Color.White),
        )
    }
}

/**
 * Lays out the quick reactions above a rounded reply field. The action button next to the field
 * sends the trimmed text when there is any, and otherwise sends a heart reaction. Focus changes,
 * text edits and selections are passed to the page through callbacks.
 */
@Composable
private fun BottomBar(
    authorName: String,
    replyText: String,
    sending: Boolean,
    onReplyChanged: (String) -> Unit,
    onFocus: (Boolean) -> Unit,
    onSend: () -> Unit,
    onEmojiSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // canSend tests for non-blank text, which matches the page's trimmed-empty check, so the send
    // button appears only when something would actually be sent.
    val canSend = replyText.isNotBlank()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .windowInsetsPadding(
                dialogSafeInsets().only(WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal),
            )
            .padding(bottom = 8.dp),
    ) {
        // Réactions rapides
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // The reaction buttons are disabled while a send is marked as in progress.
            REACTIONS.forEach { emoji ->
                EmojiButton(emoji = emoji, enabled = !sending) {
                    onEmojiSelected(emoji)
                }
            }
        }
        // Message field + bouton action
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(28.dp))
                    .border(1.dp, Color.White.copy(alpha = 0.6f), RoundedCornerShape(28.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The hint is drawn only while the field is empty, and the localized template is
                // formatted with the author's name.
                BasicTextField(
                    value = replyText,
                    onValueChange = onReplyChanged,
                    textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
                    cursorBrush = SolidColor(Color.White),
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { onFocus(it.isFocused) },
                    decorationBox = { inner ->
                        if (replyText.isEmpty()) {
                            Text(
                                String.format(t("social.story.reply.hint"), authorName),
                                color = Color.White.copy(alpha = 0.65f),
                                fontSize = 14.sp,
                            )
                        }
                        inner()
                    },
                )
            }
            Spacer(Modifier.width(8.dp))
            // When canSend is true, the button shows a spinner while sending and ignores taps;
            // otherwise it becomes a one-tap heart reaction, also ignored while sending.
            if (canSend) {
                IconCircle(
                    content = {
                        if (sending) CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            strokeWidth = 2.dp,
                            color = Color.White,
                        )
                        else Icon(Icons.Rounded.Send, contentDescription = null, tint = Color.White, modifier = Modifier.size(22.dp))
                    },
                    onClick = { if (!sending) onSend() },
                )
            } else {
                IconCircle(
                    content = {
                        Text("❤️", fontSize = 20.sp)
                    },
                    onClick = { if (!sending) onEmojiSelected("❤️") },
                )
            }
        }
    }
}

/**
 * A 40 dp circular target whose click is turned off entirely when enabled is false.
 */
@Composable
private fun EmojiButton(emoji: String, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(emoji, fontSize = 26.sp)
    }
}

/**
 * Always clickable, so callers block taps during a send in their own onClick.
 */
@Composable
private fun IconCircle(
    content: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
