package com.ralvavik.school.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.WifiOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.realtime.ConnectionState
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.delay

private const val BACK_ONLINE_MS = 1200L
private const val CONNECTING_DEBOUNCE_MS = 300L
private const val UPDATING_MS = 1500L

/**
 * Top-of-screen connection status bar. It reads the realtime connection state
 * plus the reconnect-flush flag from `ConnectionStateViewModel`.
 *
 * ## Phase model
 *  - OFFLINE ........ device has no network — amber, persistent while offline.
 *  - CONNECTING ..... realtime is attempting to (re)connect — a neutral
 *                     "Connecting…". When the bar is hidden it only surfaces
 *                     after a 300 ms debounce, so a fast reconnect never
 *                     flashes it.
 *  - SENDING ........ realtime is ONLINE and the message queue is flushing —
 *                     "Sending queued messages…".
 *  - UPDATING ....... realtime is ONLINE after an offline spell — "Updating…"
 *                     for ~1.5 s.
 *  - BACK_ONLINE .... transient green confirmation shown for ~1.2 s, ONLY after
 *                     a real OFFLINE spell (a brand-new session that is born
 *                     ONLINE never flashes it).
 *
 * Rendered as a compact (28 dp) row that slides down from the top when
 * off-happy-path, then slides back out when hidden.
 */
@Composable
fun ConnectionStatusBar(
    modifier: Modifier = Modifier,
    model: ConnectionStateViewModel = hiltViewModel(),
) {
    val state by model.connectionState.collectAsState()
    val flushing by model.flushing.collectAsState()

    // All phase logic lives in the stateless overload. This overload only turns the view-model
    // flows into values.
    ConnectionStatusBar(state = state, flushing = flushing, modifier = modifier)
}

@Composable
fun ConnectionStatusBar(
    state: ConnectionState,
    flushing: Boolean,
    modifier: Modifier = Modifier,
) {
    // ----- phase state machine -----
    var phase by remember { mutableStateOf(BarPhase.HIDDEN) }

    // Latch: turns true the moment we observe an OFFLINE reading in the current
    // spell, and stays true for the whole spell. Reset once the spell resolves
    // (after the BACK_ONLINE flash). This is what lets BACK_ONLINE actually
    // appear — a spell that never went offline never flashes.
    var sawOffline by remember { mutableStateOf(false) }

    // Keyed on both inputs, so any change cancels the running coroutine mid-delay and restarts the
    // `when` with the new values. The phase stays wherever the cancelled run left it.
    LaunchedEffect(state, flushing) {
        when (state) {
            ConnectionState.OFFLINE -> {
                sawOffline = true
                phase = BarPhase.OFFLINE
            }

            // CONNECTING leaves sawOffline alone, so OFFLINE, then CONNECTING, then ONLINE still
            // ends in BACK_ONLINE.
            ConnectionState.CONNECTING -> {
                // 300 ms debounce: a fast reconnect will have flipped back to
                // ONLINE within this window and cancelled the whole effect, so
                // the user never sees a "Connecting…" flicker.
                if (phase == BarPhase.HIDDEN) {
                    delay(CONNECTING_DEBOUNCE_MS)
                }
                phase = BarPhase.CONNECTING
            }

            ConnectionState.ONLINE -> {
                when {
                    // Flushing takes precedence over the recovery sequence. While the queue
                    // drains, the bar stays on SENDING with no timer.
                    flushing -> {
                        phase = BarPhase.SENDING
                        // Keep re-evaluating: when flushing clears, state stays
                        // ONLINE, so the effect re-runs and advances the phase.
                    }

                    // Also reached when flushing clears on a session that never went offline.
                    // SENDING then collapses straight to HIDDEN, with no confirmation.
                    !sawOffline -> {
                        // Born ONLINE (fresh session) — no spell to confirm.
                        phase = BarPhase.HIDDEN
                    }

                    else -> {
                        // Recovering from an offline spell. Show UPDATING for a
                        // moment, then a 1.2 s green BACK_ONLINE flash before
                        // collapsing. This whole coroutine is cancelled if the
                        // state or flushing flag changes mid-way.
                        phase = BarPhase.UPDATING
                        delay(UPDATING_MS)
                        phase = BarPhase.BACK_ONLINE
                        delay(BACK_ONLINE_MS)
                        phase = BarPhase.HIDDEN
                        // This is the only reset of the latch. It is cleared after HIDDEN is set,
                        // so a spell that is cut short keeps its pending BACK_ONLINE.
                        sawOffline = false
                    }
                }
            }
        }
    }

    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme

    // Per-phase icon + foreground: amber for OFFLINE and green for BACK_ONLINE,
    // each with a lighter shade on dark themes. The CONNECTING/SENDING/UPDATING
    // tone is the theme's primary. Background is a SOFT wash (the `*Soft`
    // tokens) under the row, then a hairline border (`ext.glassBorder`) along
    // its bottom edge.
    val warningTint = Color(if (ext.isDark) 0xFFFBBF24 else 0xFFB45309)
    val successTint = Color(if (ext.isDark) 0xFF4ADE80 else 0xFF15803D)
    val (fg, bg) = when (phase) {
        BarPhase.OFFLINE -> warningTint to ext.warningSoft
        BarPhase.BACK_ONLINE -> successTint to ext.successSoft
        BarPhase.CONNECTING,
        BarPhase.SENDING,
        BarPhase.UPDATING -> scheme.primary to ext.infoSoft
        // The HIDDEN arm is still rendered. AnimatedVisibility keeps the content composed while it
        // slides out, so the exiting bar shows this info wash with an empty row.
        BarPhase.HIDDEN -> scheme.primary to ext.infoSoft
    }

    val visible = phase != BarPhase.HIDDEN

    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInVertically { -it } + fadeIn(),
        exit = slideOutVertically { -it } + fadeOut(),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(28.dp)
                    .background(bg)
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both fg and bg are computed from the outer `phase`, not `p`. During a crossfade,
                // the outgoing content is therefore tinted with the incoming phase's colours.
                Crossfade(targetState = phase, label = "connStatus") { p ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        when (p) {
                            BarPhase.OFFLINE ->
                                Icon(Icons.Rounded.WifiOff, null, Modifier.size(14.dp), tint = fg)

                            BarPhase.BACK_ONLINE ->
                                Icon(Icons.Rounded.Check, null, Modifier.size(14.dp), tint = fg)

                            BarPhase.CONNECTING,
                            BarPhase.SENDING,
                            BarPhase.UPDATING -> {
                                // Spinner for every in-flight phase.
                                CircularProgressIndicator(
                                    modifier = Modifier.size(12.dp),
                                    color = fg,
                                    strokeWidth = 1.5.dp,
                                    trackColor = androidx.compose.ui.graphics.Color.Transparent,
                                )
                            }

                            // This placeholder occupies the same 12 dp slot as the spinner, so the
                            // row keeps its layout during the exit animation.
                            BarPhase.HIDDEN ->
                                androidx.compose.foundation.layout.Box(
                                    Modifier.size(12.dp),
                                )
                        }
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = when (p) {
                                BarPhase.OFFLINE -> tr("net.waiting", "Waiting for network…")
                                BarPhase.BACK_ONLINE -> tr("net.back_online", "Back online")
                                BarPhase.CONNECTING -> tr("net.connecting", "Connecting…")
                                BarPhase.SENDING -> tr("net.sending", "Sending queued messages…")
                                BarPhase.UPDATING -> tr("net.updating", "Updating…")
                                // This text is seen only during the exit animation. It can never
                                // appear while the bar is visible.
                                BarPhase.HIDDEN -> ""
                            },
                            color = fg,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            // Hairline border along the bottom edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(ext.glassBorder),
            )
        }
    }
}

/** Which strip the bar shows; HIDDEN when all is well. */
private enum class BarPhase { HIDDEN, OFFLINE, CONNECTING, SENDING, UPDATING, BACK_ONLINE }
