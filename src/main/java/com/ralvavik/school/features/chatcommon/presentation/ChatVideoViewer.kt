/*
 * Shows a full-screen video player dialog built on an ExoPlayer that is rebuilt whenever `attempt`
 * changes, which happens on each retry. The player gets one source at a time. With a usable
 * altUrl, that plays first and the url is its single fallback. Otherwise a queue is built: a
 * cached file, the local uri, or an SD/HD/original network ladder, and onPlayerError moves down
 * it, showing a retry message once it is empty. Three loops keyed on the player copy its state
 * into Compose state every 200 ms, report progress every second, and drop from HD to SD after a
 * stall. Every overlay control calls poke() to push back the 3.5 s auto-hide deadline, and
 * controls are hidden by alpha rather than removed.
 */
package com.ralvavik.school.features.chatcommon.presentation

import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.ralvavik.school.core.media.MediaFiles
import com.ralvavik.school.core.media.MediaVariants
import com.ralvavik.school.core.media.VideoCache
import com.ralvavik.school.core.media.VideoQuality
import com.ralvavik.school.ui.FullScreenDialog
import kotlinx.coroutines.delay
import java.io.File

/**
 * Formats milliseconds as m:ss, switching to h:mm:ss from one hour up, and truncates partial
 * seconds. For example, 3_725_000 gives t=3725, h=1, m=125/60=2, s=5, so "1:02:05", while 65_400
 * gives "1:05". Zero and negative input, including an unknown duration clamped to 0, show "0:00".
 */
internal fun clock(ms: Long): String {
    if (ms <= 0) return "0:00"
    val t = ms / 1000
    val h = t / 3600
    val m = t % 3600 / 60
    val s = t % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}

/**
 * onProgress receives a playback fraction about once a second while playing, and 1f when playback
 * ends. A non-blank altUrl that differs from url is played first, with url kept as its fallback.
 */
@OptIn(UnstableApi::class)
@Composable
fun ChatVideoViewerDialog(
    url: String,
    altUrl: String? = null,
    autoPlay: Boolean = true,
    title: String? = null,
    onProgress: ((Float) -> Unit)? = null,
    onDismiss: () -> Unit
) {
    val ctx = LocalContext.current

    // The listener and loops are created once per player, so they read onProgress through this
    // holder and call the latest lambda rather than the one captured when they were built.
    val progressCb by rememberUpdatedState(onProgress)

    // Stays true until a frame renders or every source has failed. While true, tap-to-toggle is
    // disabled and the overlay is faded out.
    var loading by remember { mutableStateOf(true) }

    // Set only when the source queue runs dry in onPlayerError. It replaces the player view with
    // the tap-to-retry text.
    val failed =
        remember { mutableStateOf(false) }

    // Bumped on retry so the player and its source queue are rebuilt
    var attempt by remember { mutableIntStateOf(0) }

    // The SD/HD ladder is used only for a remote url with no alternate. content: and file: uris
    // are played as they are.
    val hd = altUrl == null && !url.startsWith("content:") && !url.startsWith("file:")

    // Keyed on url alone, so both variant urls survive retries. Either stays null when hd is
    // false.
    val hdUrl = remember(url) { if (hd) MediaVariants.video720(url) else null }

    val sdUrl = remember(url) { if (hd) MediaVariants.video360(url) else null }

    // Starts in SD only if an SD variant exists and VideoQuality prefers low quality. Because it
    // is keyed on url, a retry keeps whatever mode was last switched to.
    val sdMode = remember(url) {
        mutableStateOf(
            sdUrl != null &&
                    VideoQuality.preferLow(ctx)
        )
    }

    // Once SD has errored for this url, later queues leave SD out and switchQuality refuses to go
    // to SD.
    val sdFailed = remember(url) { mutableStateOf(false) }

    // Set when the user taps the SD/HD label. After that the automatic stall downgrade no longer
    // fires for this url.
    val userPicked = remember(url) { mutableStateOf(false) }

    // Holds the sources still to try after currentSrc, in order. It is fresh for each attempt and
    // consumed from the front by onPlayerError and rebuilt by switchQuality.
    val pending = remember(attempt) { ArrayDeque<String>() }

    // Stays empty on the altUrl path until the fallback is taken, which is why the load log falls
    // back to altUrl or url.
    val currentSrc = remember(attempt) { mutableStateOf("") }

    // Start time of this attempt, used to measure renderMs in the first-frame log.
    val start = remember(attempt) { System.nanoTime() }

    // onRenderedFirstFrame can fire again after each setMediaItem. This flag limits the load log
    // to once per attempt.
    val rendered = remember(attempt) { mutableStateOf(false) }

    // Only labels the load log as "cache" or "network".
    val kind = remember(attempt) { mutableStateOf("network") }

    // Classifies a source for the log by scheme first, then by filename marker. For example,
    // ".../clip_360.mp4" gives "sd", and any file: uri gives "local" even if its path contains
    // _720.
    val quality = remember {
        { s: String ->
            when {
                s.startsWith("file:") || s.startsWith("content:") -> "local"

                s.contains("_360.") -> "sd"

                s.contains("_720.") -> "hd"

                else -> "original"
            }
        }
    }

    // The 200 ms release timeout bounds the blocking release() in onDispose. Media is loaded
    // through VideoCache's data source factory. The buffer keeps 50 s (both minimum and maximum),
    // starts playback after 500 ms buffered and resumes after a rebuffer at 1.5 s. Time thresholds
    // take priority over the size limit. Passing true with the audio attributes makes the player
    // manage audio focus, and becoming-noisy handling pauses playback when audio output is
    // unplugged.
    val player = remember(attempt) {
        ExoPlayer.Builder(ctx)
            .setReleaseTimeoutMs(200)

            .setMediaSourceFactory(
                DefaultMediaSourceFactory(VideoCache.dataSourceFactory(ctx))
            )

            .setLoadControl(
                DefaultLoadControl.Builder()

                    .setBufferDurationsMs(
                        50_000,
                        50_000,
                        500,
                        1_500
                    )

                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            )

            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build(),
                true
            )

            .setHandleAudioBecomingNoisy(true)
            .build()
            .also { exo ->
                // When a usable alternate source is given, the original url is kept as its fallback
                var fallback: String? =
                    altUrl?.takeIf { it.isNotBlank() && it != url }?.let { url }

                // fallback is non-null only when altUrl was usable, so the assertion holds. On
                // this path pending stays empty, so once the fallback also fails, playback is
                // marked failed.
                if (fallback != null) {
                    exo.setMediaItem(
                        MediaItem.fromUri(altUrl!!)
                    )
                } else {
                    val local =
                        url.startsWith("content:") ||
                                url.startsWith("file:")

                    // Looks for a cached copy of the 720 variant (or of url when no variant is
                    // returned), then of url itself. Local uris skip the lookup.
                    val cachedFile: File? =
                        if (local) null
                        else MediaFiles.cached(
                            ctx,
                            MediaVariants.video720(url) ?: url
                        ) ?: MediaFiles.cached(ctx, url)

                    pending.clear()

                    // Only one branch fills the queue. A cached file plays alone with no network
                    // fallback, and a local uri plays alone. Otherwise the order is SD (if
                    // preferred and not failed), then HD, then the original; for example [sd, hd,
                    // url] when low quality is preferred, or just [url] for a url without
                    // variants.
                    if (cachedFile != null) {
                        pending.add(
                            Uri.fromFile(cachedFile).toString()
                        )
                    } else if (local) {
                        pending.add(url)
                    } else {
                        if (
                            sdMode.value &&
                            sdUrl != null &&
                            !sdFailed.value
                        ) {
                            pending.add(sdUrl)
                        }

                        hdUrl?.let {
                            pending.add(it)
                        }

                        pending.add(url)
                    }

                    // Every branch above adds at least one entry, so removeFirst has an element to
                    // take. The rest stays queued for onPlayerError.
                    currentSrc.value =
                        pending.removeFirst()

                    exo.setMediaItem(
                        MediaItem.fromUri(currentSrc.value)
                    )
                }

                // Reports "cache" when the first 64 KiB of an http source are already cached. An
                // empty currentSrc (the altUrl path) and any exception from the cache lookup both
                // count as "network".
                kind.value =
                    runCatching {
                        if (
                            currentSrc.value.startsWith("http") &&
                            VideoCache.cache(ctx)
                                .isCached(
                                    currentSrc.value,
                                    0,
                                    64 * 1024
                                )
                        ) "cache"
                        else "network"
                    }.getOrDefault("network")

                // playWhenReady follows autoPlay for the first source only. Sources loaded after
                // an error always start playing.
                exo.prepare()
                exo.playWhenReady = autoPlay

                exo.addListener(
                    object : Player.Listener {

                        // loading is cleared on every rendered first frame, including after a
                        // switch or fallback, but the load timing is logged once.
                        override fun onRenderedFirstFrame() {
                            loading = false

                            if (rendered.value) return

                            rendered.value = true

                            val now =
                                System.nanoTime()

                            Log.d(
                                "ChatVideoViewer",
                                "VideoLoad quality=" +
                                        quality(currentSrc.value.ifEmpty { altUrl ?: url }) +
                                        " source=" + kind.value +
                                        " renderMs=" + ((now - start) / 1_000_000)
                            )
                        }

                        // The progress loop reports only while isPlaying and may have last sent a
                        // fraction below 1, so the end is reported explicitly.
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            if (playbackState == Player.STATE_ENDED) {
                                progressCb?.invoke(1f)
                            }
                        }

                        // The single altUrl fallback is tried first. After that, a failing SD
                        // source is marked failed and the next queued source is tried. Example:
                        // with [sd, hd, url], an SD error moves to hd, an hd error to url, and a
                        // url error sets failed.
                        override fun onPlayerError(
                            e: PlaybackException
                        ) {
                            val next = fallback
                            if (next != null) {
                                fallback = null

                                currentSrc.value = next

                                exo.setMediaItem(
                                    MediaItem.fromUri(next)
                                )

                                exo.prepare()

                                exo.playWhenReady = true
                                return
                            }

                            // Keeps SD out of later retries and manual switches for this url, and
                            // lets the stall watcher see that SD is no longer active.
                            if (currentSrc.value == sdUrl) {
                                sdFailed.value = true

                                sdMode.value = false
                            }

                            val nextSrc = pending.removeFirstOrNull()

                            if (nextSrc != null) {

                                currentSrc.value = nextSrc

                                exo.setMediaItem(
                                    MediaItem.fromUri(
                                        nextSrc
                                    )
                                )

                                exo.prepare()

                                exo.playWhenReady =
                                    true
                            } else {

                                loading = false

                                failed.value = true
                            }
                        }
                    }
                )
            }
    }

    // Runs when the player changes on retry or when the dialog leaves composition. A retry's new
    // player is built before the old one is released.
    DisposableEffect(player) {
        onDispose {
            player.release()
        }
    }

    // Created only if onProgress was non-null when composed, and restarted per player. For
    // example, at 30_000 of 120_000 ms it reports 0.25. Nothing is sent while paused or while the
    // duration is unknown.
    if (onProgress != null) {
        LaunchedEffect(player) {

            while (true) {

                delay(1000)

                val d = player.duration

                if (d > 0L && player.isPlaying) {

                    progressCb?.invoke(
                        player.currentPosition
                            .toFloat() / d
                    )
                }
            }
        }
    }

    // These mirrors have no key, so they persist across retries. The 200 ms loop below overwrites
    // them.
    val playing = remember { mutableStateOf(true) }

    val ended = remember { mutableStateOf(false) }

    val position =
        remember { mutableLongStateOf(0L) }

    val duration =
        remember { mutableLongStateOf(0L) }

    val buffered =
        remember { mutableFloatStateOf(0f) }

    val scrubbing =
        remember { mutableStateOf(false) }

    val scrubFrac =
        remember { mutableFloatStateOf(0f) }

    // Keyed on attempt so the label returns to 1x together with the new player, which starts at
    // normal speed.
    val speed =
        remember(attempt) { mutableFloatStateOf(1f) }

    val speedMenuOpen =
        remember { mutableStateOf(false) }

    val controlsVisible =
        remember { mutableStateOf(true) }

    // A wall-clock deadline set 3.5 s after the last poke(). The first deadline is counted from
    // the first composition.
    val hideAt =
        remember {
            mutableLongStateOf(
                System.currentTimeMillis()
                        + 3500L
            )
        }

    // Holds "−10" or "+10" after a skip, and is cleared when the controls hide.
    val seekPulse =
        remember { mutableStateOf("") }

    // While saveState.active is true, auto-hide is suspended and the overlay is faded out.
    val saveState =
        rememberMediaSaveState()

    LaunchedEffect(player) {

        while (true) {

            playing.value =
                player.isPlaying

            ended.value =
                player.playbackState ==
                        Player.STATE_ENDED


            // While the slider is being dragged, position follows the finger, so the player's
            // position must not overwrite it.
            if (!scrubbing.value) {
                position.longValue =
                    player
                        .currentPosition
                        .coerceAtLeast(0L)
            }


            val d = player.duration

            // Duration is C.TIME_UNSET, a negative value, until it is known. It is clamped to 0,
            // which the slider and time display treat as unknown.
            duration.longValue =
                if (d > 0L) d else 0L


            // Example: 45_000 ms buffered of 120_000 gives 0.375 on the thin buffer bar.
            buffered.floatValue =
                if (duration.longValue > 0)
                    player
                        .bufferedPosition
                        .toFloat() /
                            duration.longValue
                else 0f


            // Auto-hide the controls once the deadline passes during playback
            if (
                controlsVisible.value &&
                playing.value &&
                !scrubbing.value &&
                !saveState.active &&
                System.currentTimeMillis() >
                hideAt.longValue
            ) {
                controlsVisible.value =
                    false
            }

            delay(200)
        }
    }

    // Shows the controls and restarts the 3.5 s countdown that the 200 ms loop checks.
    fun poke() {
        controlsVisible.value =
            true
        hideAt.longValue =
            System.currentTimeMillis() +
                    3500L
    }

    // Clamps the target to the media. Example: at 4_000 ms, -10_000 seeks to 0, and at 115_000 of
    // 120_000, +10_000 seeks to 120_000. With an unknown duration only the lower bound applies.
    fun seekBy(
        delta: Long
    ) {

        val max =
            if (duration.longValue > 0)
                duration.longValue
            else Long.MAX_VALUE

        player.seekTo(
            (player.currentPosition +
                    delta).coerceIn(
                0L,
                max
            )
        )

        // The label depends only on the sign, so it shows even when the seek was clamped.
        seekPulse.value =
            if (delta < 0) "−10" else "+10"

        poke()
    }

    // Swaps between the SD and HD variants, keeping position and play state
    fun switchQuality(toSd: Boolean) {
        // Going to SD yields null once SD has failed, and the switch is skipped when there is no
        // target or it is already playing.
        val target = if (toSd) sdUrl?.takeUnless { sdFailed.value } else hdUrl
        if (target == null || target == currentSrc.value) return
        val pos = player.currentPosition.coerceAtLeast(0L)
        val resume = player.playWhenReady
        sdMode.value = toSd
        // Rebuilds the fallbacks for the new source: after SD, errors go to hd and then url; after
        // HD, only url remains.
        pending.clear()
        if (toSd && hdUrl != null) pending.add(hdUrl)
        pending.add(url)
        currentSrc.value = target
        // Passing the captured position keeps the playback point across the source change, and the
        // earlier playWhenReady is restored afterwards.
        player.setMediaItem(MediaItem.fromUri(target), pos)
        player.prepare()
        player.playWhenReady = resume
    }

    // Checks every 500 ms. buffering holds the time the current stall began and returns to 0
    // whenever the player is not stalled while meant to play.
    LaunchedEffect(player) {

        var buffering = 0L

        while (true) {

            delay(500)

            if (
                player.playbackState ==
                Player.STATE_BUFFERING &&
                player.playWhenReady
            ) {

                // Records only the first tick of a stall, so the 4 s is measured from its start.
                if (buffering == 0L)
                    buffering =
                        System.currentTimeMillis()

                // Drop to SD after stalling on HD for over 4 seconds, unless the user picked a quality
                if (
                    !userPicked.value &&
                    !sdMode.value &&
                    !sdFailed.value &&
                    sdUrl != null &&
                    currentSrc.value == hdUrl &&
                    System.currentTimeMillis()
                    - buffering > 4_000
                ) {

                    switchQuality(
                        toSd = true
                    )

                    // After the switch currentSrc is SD, so the condition cannot fire again. The
                    // reset lets a new stall be timed from scratch.
                    buffering = 0L
                }

            } else {
                buffering = 0L
            }
        }
    }

    FullScreenDialog(
        onDismissRequest = onDismiss
    )

    {

        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
        ) {

            // Tapping clears the error, shows the spinner and bumps attempt. This rebuilds the
            // player, queue, listener and loops, while the url-keyed SD/HD state is kept.
            if (failed.value) {

                Text(
                    text = "Video failed to load. Tap to retry",
                    style =
                        MaterialTheme.typography.bodyMedium,
                    color = Color.White.copy(
                        alpha = 0.6f
                    ),
                    modifier =
                        Modifier
                            .align(
                                Alignment.Center
                            )
                            .padding(24.dp)
                            .clickable {
                                failed.value =
                                    false

                                loading = true

                                attempt++
                            }
                )

            } else {
                val tapInteraction =
                    remember {
                        MutableInteractionSource()
                    }
                // PlayerView is used only as a surface. Its own controller, focus, clicks and
                // accessibility are turned off, and its touch listener consumes every event on the
                // view side. Taps are handled by the Compose clickable on this modifier, and
                // update reassigns the player so the view follows the current attempt.
                AndroidView(
                    factory = { viewContext ->
                        PlayerView(viewContext).apply {

                            this.player = player

                            useController = false

                            resizeMode =
                                AspectRatioFrameLayout.RESIZE_MODE_FIT

                            keepScreenOn = true


                            descendantFocusability =
                                ViewGroup
                                    .FOCUS_BLOCK_DESCENDANTS

                            isFocusable = false

                            isClickable = false

                            isFocusableInTouchMode =
                                false

                            importantForAccessibility =
                                View
                                    .IMPORTANT_FOR_ACCESSIBILITY_NO


                            setOnTouchListener {
                                    _, _ -> true
                            }
                        }
                    },
                    update = {
                        it.player = player
                    },
                    modifier =
                        Modifier.fillMaxSize().focusProperties {
                            canFocus = false
                        }
                        .clickable(
                            interactionSource =
                                tapInteraction,
                            indication = null,
                            enabled = !loading
                        ) {

                            // After the end, a tap restarts from 0. Otherwise it toggles between
                            // pause and play, and either way the controls are shown again.
                            if (ended.value) {

                                player.seekTo(0)

                                player.playWhenReady =
                                    true

                            } else if (
                                player.isPlaying
                            ) {

                                player.pause()

                            } else {

                                player.play()
                            }
                            poke()
                        }
                )

                // Keyed on player, so each retry's player is started again when autoPlay is set.
                LaunchedEffect(
                    player,
                    autoPlay
                ) {

                    if (autoPlay)
                        player.play()
                }

                // Closes the speed menu and clears the seek pulse whenever the controls auto-hide.
                LaunchedEffect(
                    controlsVisible.value
                ) {

                    if (!controlsVisible.value)
                        speedMenuOpen.value =
                            false
                    if (!controlsVisible.value)
                        seekPulse.value = ""
                }

                if (loading) {

                    Box(
                        Modifier.Companion.fillMaxSize(),
                        Alignment.Companion.Center
                    ) {

                        CircularProgressIndicator(color = Color.White)
                    }
                }
                // Controls show only when not auto-hidden, not saving and not loading.
                val visible =
                    controlsVisible.value &&
                            !saveState.active &&
                            !loading

                Row(
                    Modifier.Companion
                        .align(Alignment.Companion.Center)
                        .alpha(
                            if (visible)
                                1f
                            else 0f
                        ),

                    horizontalArrangement =
                        Arrangement.spacedBy(44.dp),

                    verticalAlignment =
                        Alignment.Companion.CenterVertically
                ) {

                    RoundBtn(
                        Icons.Default.Replay10,
                        "Back 10 seconds",
                        52.dp
                    ){
                        seekBy(-10000L)
                    }

                    RoundBtn(
                        Icons.Default.Replay,
                        "Replay",
                        60.dp
                    ){
                        // Restarts from the beginning and plays, whether or not playback had
                        // ended.
                        player.seekTo(0)
                        player.playWhenReady=true
                        poke()
                    }

                    // The click reads player.isPlaying directly, while the icon and description
                    // come from the 200 ms mirror, so the icon can lag briefly after a tap.
                    Box(
                        Modifier.Companion
                            .size(74.dp)
                            .clip(
                                CircleShape
                            )
                            .background(
                                MaterialTheme.colorScheme
                                    .primary
                            ).clickable{ if (player.isPlaying) player.pause() else player.play(); poke() }
                            .semantics{
                                contentDescription=if (playing.value) "Pause" else "Play"
                                role=Role.Button
                            },
                        contentAlignment= Alignment.Center
                    ) {
                        Icon(imageVector=if (playing.value) Icons.Default.Pause else Icons.Default.PlayArrow,null,tint=MaterialTheme.colorScheme.onPrimary,modifier=Modifier.size(42.dp))
                    }
                    RoundBtn(Icons.Default.Forward10,"Forward 10 seconds",52.dp) { seekBy(10000L) }
                }

                // The label is placed on the side of the skip, right for forward and left for
                // back, and appears only while the controls are visible.
                seekPulse.value.let { pulse->
                    if(pulse.isNotEmpty() && controlsVisible.value) {
                        Box(Modifier.Companion.align( if(pulse=="+10")Alignment.CenterEnd else Alignment.CenterStart).padding(horizontal=24.dp).alpha(0.9f).clip( CircleShape).background( Color.Black.copy(alpha=0.5f))) {
                            Text(pulse, color = Color.White, style= MaterialTheme.typography.labelLarge,modifier=Modifier.padding(horizontal=10.dp,vertical=6.dp)) }
                    }
                }

                Box(Modifier.Companion.align(Alignment.Companion.TopCenter).fillMaxWidth().statusBarsPadding().padding(10.dp).alpha(if(visible)1f else 0f),) {
                    Box(Modifier.Companion.align(Alignment.Companion.CenterStart)) { RoundBtn(Icons.AutoMirrored.Filled.ArrowBack,"Back",44.dp,onDismiss) }
                    Row(Modifier.Companion.align(Alignment.CenterEnd),verticalAlignment=Alignment.Companion.CenterVertically) {
                        // Shown only when both variants exist. The label reads "SD" only while the
                        // SD url plays, so a cached or original source shows "HD". A tap marks the
                        // choice as the user's and switches to the other variant.
                        if (sdUrl != null && hdUrl != null) {
                            val onSd = currentSrc.value == sdUrl
                            Text(if (onSd) "SD" else "HD",maxLines=1,style= MaterialTheme.typography.labelLarge,color= Color.Companion.White,modifier=Modifier.Companion.clickable(role=Role.Button){ userPicked.value=true; switchQuality(toSd = !onSd); poke() }.padding(horizontal=10.dp,vertical=6.dp))
                        }
                        // Saving always uses the original url, whatever source is playing.
                        SaveMediaButton(saveState,"Save video",url)
                    }
                    if(!title.isNullOrBlank()) Text(title,modifier=Modifier.align(Alignment.Companion.Center),maxLines=1,overflow= TextOverflow.Ellipsis,style= MaterialTheme.typography.labelLarge, color= Color.Companion.White)
                }

                Column(Modifier.Companion.align(Alignment.Companion.BottomCenter).fillMaxWidth().navigationBarsPadding().padding(start=12.dp,end=12.dp,bottom=44.dp).alpha(if(visible)1f else 0f)) {
                    // While dragging, the slider shows scrubFrac and moves the clock, and the seek
                    // happens only on release. Example: releasing at 0.4 of 120_000 ms seeks to
                    // 48_000. The slider is disabled until the duration is known.
                    LinearProgressIndicator(progress={ buffered.floatValue },modifier=Modifier.fillMaxWidth().height(2.dp),color= Color.White.copy(alpha=.35f),trackColor= Color.White.copy(alpha=.15f))
                    Slider(
                        value=if(scrubbing.value) scrubFrac.floatValue else if(duration.longValue>0) (position.longValue.toFloat()/duration.longValue).coerceIn(0f,1f) else 0f,
                        onValueChange={ scrubbing.value=true; scrubFrac.floatValue=it; position.longValue=(it*duration.longValue).toLong(); poke() },
                        onValueChangeFinished={ player.seekTo((scrubFrac.floatValue*duration.longValue).toLong()); scrubbing.value=false; poke() },
                        enabled=duration.longValue>0
                    )
                }

                Row(Modifier.Companion.align(Alignment.Companion.BottomEnd).navigationBarsPadding().padding(horizontal=8.dp,vertical=6.dp),verticalAlignment=Alignment.Companion.CenterVertically) {
                    Text(text=clock(position.longValue),maxLines=1,style= MaterialTheme.typography.labelLarge,color= Color.Companion.White)
                    Text(" / ",modifier=Modifier.Companion.padding(horizontal=4.dp),maxLines=1,style= MaterialTheme.typography.labelLarge,color= Color.Companion.White.copy(alpha=.55f))
                    Text(clock(duration.longValue),maxLines=1,style= MaterialTheme.typography.labelLarge,color= Color.Companion.White.copy(alpha=.7f))
                    // The speed label is hidden at 1x, and its fixed 32 dp box keeps the row from
                    // shifting. Whole speeds show as "2X", others as "1.5X".
                    Spacer(Modifier.width(10.dp)); Box(Modifier.Companion.width(32.dp)) { if(speed.floatValue!=1f) {val label=if(speed.floatValue%1f==0f) "${speed.floatValue.toInt()}X" else "${speed.floatValue}X"; Text(label,maxLines=1,style= MaterialTheme.typography.labelLarge,color= Color.Companion.White,modifier=Modifier.Companion.clickable(interactionSource=MutableInteractionSource(),indication=null,role=Role.DropdownList){poke();speedMenuOpen.value=true},) }}
                    // Picking a speed sets PlaybackParameters with that speed only. The current
                    // choice is highlighted in the primary color.
                    Spacer(Modifier.Companion.width(8.dp)); Box { RoundBtn(Icons.Default.Speed,"Playback speed",40.dp) { poke(); speedMenuOpen.value=true }; DropdownMenu(expanded=speedMenuOpen.value,onDismissRequest={speedMenuOpen.value=false}) { listOf(0.5f,0.75f,1f,1.25f,1.5f,1.75f,2f).forEach { value-> DropdownMenuItem(text={ Text(if (value==1f)"Normal 1X" else "${value}X",color=if(value==speed.floatValue)MaterialTheme.colorScheme.primary else Color.Companion.Unspecified) },onClick={ speedMenuOpen.value=false; speed.floatValue=value; player.playbackParameters=PlaybackParameters(value); poke() }) } } }
                }
            }
        }
    }
}

/**
 * A circular button on a translucent black disc with a white icon at 52% of its size, for example
 * about 27 dp inside a 52 dp button.
 */
@Composable
private fun RoundBtn(icon: ImageVector,description: String,size: Dp,onClick: () -> Unit,) { Box(Modifier.Companion.size(size).clip( CircleShape).background( Color.Companion.Black.copy(alpha=.45f)).clickable(onClick=onClick),contentAlignment=Alignment.Companion.Center,) { Icon(icon,contentDescription=description,modifier=Modifier.Companion.size(size*0.52f),tint= Color.Companion.White) } }
