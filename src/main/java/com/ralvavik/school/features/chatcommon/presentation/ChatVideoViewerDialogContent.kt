/*
 * Draws a full-screen video viewer around a shared ExoPlayer. The top-level composable builds the
 * top bar, with a close button, an optional title and an HD/SD pill that calls switchQuality and
 * then poke. The private class keeps every player state holder as a constructor field, and its
 * invoke() stacks these layers in order: a PlayerView, a tap-gesture layer, a loading spinner, a
 * jump label, a failure panel with retry, and three fading control bars. All state is read from
 * and written to MutableState holders that the caller owns, so every layer stays in sync with the
 * others.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.dialogSafeInsets
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.WifiOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

/**
 * Top chrome bar (close + caption + HD⇄SD quality-switch pill), shown in the viewer
 * dialog's AnimatedVisibility block.
 */
@Composable
internal fun ChatVideoViewerDialogContent(
    onDismiss: () -> Unit,
    title: String?,
    hdUrl: String?,
    sdUrl: String?,
    userPicked: MutableState<Boolean>,
    sdBroken: MutableState<Boolean>,
    currentSrc: MutableState<String>,
    player: ExoPlayer,
    sdMode: MutableState<Boolean>,
    pending: ArrayDeque<String>,
    url: String,
    controls: MutableState<Boolean>,
    hideAt: MutableLongState,
) {
    // The gradient fades from 66% black to transparent behind the white controls, and
    // dialogSafeInsets() is applied first so the 10dp padding adds on top of the insets.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(Color.Black.copy(alpha = 0.66f), Color.Transparent),
                ),
            )
            .windowInsetsPadding(dialogSafeInsets()).padding(horizontal = 10.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The close button calls onDismiss directly and ignores every other state holder.
        RoundBtn(Icons.Rounded.Close, tr("m2.d3d2e617", "Close"), size = 42.dp, onClick = onDismiss)
        // A null, empty or whitespace-only title drops both the text and its spacer, so the pill
        // sits right after the close button.
        if (!title.isNullOrBlank()) {
            Spacer(Modifier.width(10.dp))
            // A weight with fill = false lets the title take at most the space that remains, so a
            // long single-line title cannot push the pill out of the row.
            Text(
                text = title,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                modifier = Modifier.weight(1f, fill = false),
            )
        }
        // HD⇄SD pill — only when both an HD and an SD source exist, the SD one isn't
        // marked broken (`sdBroken`) and the current source isn't a local `file:`.
        if (hdUrl != null && sdUrl != null && !sdBroken.value &&
            !currentSrc.value.startsWith("file:")
        ) {
            // This weighted spacer pushes the pill to the row's end.
            Spacer(Modifier.weight(1f))
            // Only an exact match with sdUrl counts as SD, and any other source reads as HD. For
            // example, when currentSrc equals sdUrl the pill shows "SD" on translucent white, and
            // a tap asks for HD.
            val nowSd = currentSrc.value == sdUrl
            Text(
                text = if (nowSd) "SD" else "HD",
                color = if (nowSd) Color.White else Color.Black,
                fontSize = 12.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.clip(RoundedCornerShape(50)).background(
                    if (nowSd) Color.White.copy(alpha = 0.22f) else Color.White,
                ).clickable {
                    // The tap records that the quality was picked by the user, then switches with
                    // targetSd set to the opposite of the current mode, then calls poke with the
                    // controls and hideAt holders, all inside one click.
                    userPicked.value = true
                    switchQuality(sdUrl, hdUrl, player, pending, url, sdBroken, currentSrc, sdMode, targetSd = !nowSd)
                    poke(controls, hideAt)
                }.padding(horizontal = 12.dp, vertical = 6.dp),
            )
        }
    }
}

/**
 * Bundles every state holder the viewer needs so they can be built once and drawn by calling the
 * instance as a function through invoke(). Most fields are only read, while the retry button
 * writes failed, loading and attempt.
 */
private class ChatVideoViewerDialogContent(
    private val player: ExoPlayer,
    private val failed: MutableState<Boolean>,
    private val duration: MutableLongState,
    private val jump: MutableState<String>,
    private val controls: MutableState<Boolean>,
    private val hideAt: MutableLongState,
    private val loading: MutableState<Boolean>,
    private val position: MutableLongState,
    private val attempt: MutableIntState,
    private val onDismiss: () -> Unit,
    private val title: String,
    private val hdUrl: String,
    private val sdUrl: String,
    private val userPicked: MutableState<Boolean>,
    private val sdBroken: MutableState<Boolean>,
    private val currentSrc: MutableState<String>,
    private val sdMode: MutableState<Boolean>,
    private val pending: ArrayDeque<String>,
    private val url: String,
    private val ended: MutableState<Boolean>,
    private val playing: MutableState<Boolean>,
    private val scrubbing: MutableState<Boolean>,
    private val scrubValue: MutableFloatState,
    private val buffered: MutableFloatState,
    private val showSaveButtons: Boolean,
    private val saveState: MediaSaveState,
    private val speed: MutableFloatState,
    private val muted: MutableState<Boolean>,
) {
    /**
     * Later children of the Box draw on top and get pointer events first. The control bars
     * therefore catch taps on their own buttons, and taps anywhere else fall through to the
     * gesture layer.
     */
    @Composable
    operator fun invoke() {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // The PlayerView is removed from the tree while failed is true. factory builds it
            // once, and update binds the shared player again on each recomposition.
            if (!failed.value) {
                AndroidView(
                    factory = { ctx ->
                        PlayerView(ctx).apply {
                            // The built-in controller and buffering spinner are turned off because
                            // this Box draws its own controls and loading indicator.
                            useController = false
                            setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                            // An opaque black background matches the surrounding Box while the
                            // player fills the area with letterboxing from RESIZE_MODE_FIT.
                            setBackgroundColor(0xFF000000.toInt())
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = { it.player = player },
                )
            }
            // Gesture layer for taps on the video.
            Box(Modifier.fillMaxSize().pointerInput(Unit) { handleVideoTaps(player, controls, hideAt, jump, duration) })
            // Buffering indicator while loading.
            if (loading.value && !failed.value) {
                // The spinner shows only while loading and not failed, so it never overlaps the
                // retry panel.
                Column(Modifier.align(Alignment.Center), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(Modifier.size(48.dp), color = Color.White, strokeWidth = 3.dp)
                    Spacer(Modifier.height(12.dp))
                    Text(tr("chat.video.loading", "Loading video…"), color = Color.White, fontSize = 13.sp)
                }
            }
            // Jump confirmation label (only shown while the jump label is set).
            if (jump.value.isNotEmpty()) {
                // The effect is keyed on both the label and the position, so a change to either
                // cancels the running clearJumpLabel and starts a new one.
                LaunchedEffect(jump.value, position.longValue) { clearJumpLabel(jump) }
                // The label appends " s" to the stored text. For example, if jump holds "+10", it
                // reads "+10 s".
                Text(
                    "${jump.value} s",
                    color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.align(Alignment.Center).padding(top = 96.dp)
                        .clip(RoundedCornerShape(50)).background(Color.Black.copy(alpha = 0.55f))
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
            // Failure state + retry.
            if (failed.value) {
                // This panel replaces the video, spinner and control bars whenever failed is true.
                Column(Modifier.align(Alignment.Center), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Rounded.WifiOff, null, tint = Color.White, modifier = Modifier.size(44.dp))
                    Spacer(Modifier.height(10.dp))
                    Text(tr("chat.video.failed", "Couldn't play this video"), color = Color.White, fontSize = 14.sp)
                    Spacer(Modifier.height(14.dp))
                    // Retry clears failed, sets loading and raises attempt by one, for example
                    // from 0 to 1. The new attempt value is what observers can key a reload on.
                    Text(
                        tr("Retry", "Retry"), color = Color.Black, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.clip(RoundedCornerShape(50)).background(Color.White)
                            .clickable { failed.value = false; loading.value = true; attempt.intValue += 1 }
                            .padding(horizontal = 18.dp, vertical = 8.dp),
                    )
                }
            }

            // Top bar — close · title · quality.
            AnimatedVisibility(visible = controls.value && !failed.value, modifier = Modifier.align(Alignment.TopCenter), enter = fadeIn(), exit = fadeOut()) {
                // The top bar hides on failure together with the other bars, so the close button
                // is also gone while the retry panel is shown.
                TopControls(onDismiss, title, hdUrl, sdUrl, userPicked, sdBroken, currentSrc, player, sdMode, pending, url, controls, hideAt)
            }

            // Center transport controls.
            AnimatedVisibility(visible = controls.value && !failed.value && !loading.value, modifier = Modifier.align(Alignment.Center), enter = fadeIn(), exit = fadeOut()) {
                // The center controls also hide while loading, so they never overlap the spinner.
                CenterControls(player, duration, jump, controls, hideAt, ended, playing)
            }

            // Bottom bar — time · scrub · buffered · save · speed · mute.
            AnimatedVisibility(visible = controls.value && !failed.value, modifier = Modifier.align(Alignment.BottomCenter), enter = fadeIn(), exit = fadeOut()) {
                // The bottom bar shares the same show/hide condition as the top bar, so both fade
                // together when controls toggles.
                BottomControls(
                    duration, scrubbing, scrubValue, position, player, buffered, controls, hideAt,
                    showSaveButtons, url, saveState, speed, muted,
                )
            }
        }
    }
}
