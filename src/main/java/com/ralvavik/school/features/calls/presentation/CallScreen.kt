/*
 * Draws the full-screen view of one call from a CallUi snapshot and passes every user action back
 * through callbacks, keeping no call state of its own. The phase in ui picks the status text, the
 * top banner and the bottom controls: answer and decline, the in-call tiles, or the post-call
 * area. The set of available routes decides whether the speaker tile is a plain switch or opens a
 * route picker. The root Box stacks three layers in order: the main column, then the waiting-call
 * card, then the reply sheet, so each later layer draws over the earlier ones. Local state is
 * limited to the call timer's clock and the route menu's open flag.
 */
package com.ralvavik.school.features.calls.presentation

import android.os.SystemClock
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BluetoothAudio
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.CallEnd
import androidx.compose.material.icons.rounded.Chat
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Headphones
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.MicOff
import androidx.compose.material.icons.rounded.PhoneInTalk
import androidx.compose.material.icons.rounded.SignalCellularAlt1Bar
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.outbox.BackHandler
import com.ralvavik.school.features.calls.call.AudioRoute
import com.ralvavik.school.features.calls.call.CallEnd
import com.ralvavik.school.features.calls.call.CallPhase
import com.ralvavik.school.features.calls.call.CallUi
import com.ralvavik.school.features.calls.call.PeerState
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.callClock
import kotlinx.coroutines.delay
import com.ralvavik.school.features.calls.call.ActiveVoiceNote
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar

/** The live call screen: avatar, name, role, status, privacy line, and a
 *  phase-appropriate set of controls. All copy localised via `tr()`. */
@Composable
@Suppress("LongParameterList")
fun CallScreen(
    ui: CallUi,
    route: AudioRoute,
    /** Audio routes offered by the route picker. */
    routes: Set<AudioRoute>,
    /** True when the microphone permission is missing: shows a warning line. */
    micDenied: Boolean,
    onAnswer: () -> Unit,
    onDecline: () -> Unit,
    onHangUp: () -> Unit,
    onToggleMute: () -> Unit,
    onToggleSpeaker: () -> Unit,
    onRoute: (AudioRoute) -> Unit,
    /** Message button on an incoming call. */
    onMessage: () -> Unit,
    /** Start a fresh call to the other party (ended screen). */
    onCallAgain: () -> Unit,
    /** Message button on the ended screen. */
    onMessageAfterEnd: () -> Unit,
    /** Close the ended screen. */
    onClose: () -> Unit,
    // ── Reply-call sheet ───────────────────────────────────────────────────
    /** The name the sheet replies to; null = sheet hidden. */
    replyTitle: String?,
    replyReasons: List<String>,
    /** How many of [replyReasons] are the user's recent ones. */
    replyDefaultReason: Int,
    remindChoices: List<RemindChoice>,
    onReplySend: (String, Boolean) -> Unit,
    onRemind: (RemindChoice) -> Unit,
    onReplyDismiss: () -> Unit,
    // ── Hold toggle on the live call ───────────────────────────────────────
    onHoldToggle: () -> Unit,
    onMinimize: () -> Unit,
    // ── Waiting call (second invite arrived mid-call) ──────────────────────
    onWaitingAnswer: () -> Unit,
    onWaitingDecline: () -> Unit,
    onWaitingMessage: () -> Unit,
    // ── Rating and voice note on the ended screen ──────────────────────────
    onRate: (Int, List<String>) -> Unit,
    onVoiceNote: () -> Unit,
    onKept: (Boolean) -> Unit,
    onVoiceNoteChange: (ActiveVoiceNote?) -> Unit,
    voiceNoteAvailable: Boolean,
    keptSelection: String?,
    keptLabels: List<Pair<String, String>>,
) {
    // Children of this Box are drawn in the order written, so the waiting card and the reply sheet
    // placed after the Column appear on top of it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(CallColors.pageTop, CallColors.pageBottom))),
    ) {
    // These are the same three phases that get the in-call buttons below; the flag also decides
    // whether a waiting-call card may show.
    val showMinimize = ui.phase == CallPhase.OUTGOING ||
        ui.phase == CallPhase.CONNECTING || ui.phase == CallPhase.ACTIVE
    // Both ringing phases pulse the avatar, whichever side placed the call; CONNECTING and ACTIVE
    // show it still.
    val ringing = ui.phase == CallPhase.INCOMING || ui.phase == CallPhase.OUTGOING
    // Post-call tray visible → smaller avatar and name so the tray fits.
    val compact = ui.phase == CallPhase.ENDED &&
        (ui.askRating || ui.replyText != null ||
            ui.canCallAgain && ui.end != CallEnd.FAILED && ui.outgoing && ui.end == CallEnd.NO_ANSWER)
    // Content runs top to bottom: banner slot, avatar, name, role, status, mic warning, a flexible
    // gap, the phase's controls, then the privacy line.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Fixed-height slot at the top: the status banner, with the minimize
        // button at its start. Height reserved whether or not a banner shows.
        Box(Modifier.fillMaxWidth().height(72.dp), contentAlignment = Alignment.Center) {
            // The 48dp side padding keeps a wide banner clear of the minimize button, which sits
            // at the start of the same 72dp box.
            Box(Modifier.padding(horizontal = 48.dp)) {
                TopBanner(ui)
            }
            // Drawn after the banner, so the button stays on top wherever the two overlap.
            if (showMinimize) MinimizeButton(onClick = onMinimize, modifier = Modifier.align(Alignment.CenterStart))
        }

        // Compact mode shrinks the avatar from 128dp to 92dp and its ripple box from 200dp to
        // 120dp.
        PulsingAvatar(ui, ringing, compact)

        Spacer(Modifier.height(if (compact) 12.dp else 24.dp))
        Text(
            ui.peerName,
            color = CallColors.ink,
            fontSize = if (compact) 24.sp else 28.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // With no role, both the spacer and the text are skipped, so the status line sits 4dp plus
        // one text line higher.
        ui.peerRole?.let {
            Spacer(Modifier.height(4.dp))
            Text(
                it,
                color = CallColors.sub,
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        Spacer(Modifier.height(14.dp))
        StatusLine(ui)

        // The warning is not tied to a phase: it shows while ringing, during the call and on the
        // ended screen alike.
        if (micDenied) {
            Spacer(Modifier.height(10.dp))
            Text(
                tr(
                    "calls.mic_needed",
                    "Allow the microphone to talk in calls",
                ),
                color = CallColors.red,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }

        // Takes all the height left over, which pushes the controls and the privacy line to the
        // bottom of the screen.
        Spacer(Modifier.weight(1f))

        // IDLE, RECONNECTING, HANDOFF and TELEPORTING fall to the else branch, which leaves a
        // 150dp blank in place of controls.
        when (ui.phase) {
            CallPhase.INCOMING -> IncomingButtons(onAnswer, onDecline, onMessage)
            CallPhase.OUTGOING, CallPhase.CONNECTING, CallPhase.ACTIVE ->
                InCallButtons(ui, route, routes, onHangUp, onToggleMute,
                    onToggleSpeaker, onRoute, onHoldToggle)
            // The ended area gets both the ui and the rating and voice-note callbacks; the order
            // of arguments must match EndedArea's parameters, as they are passed by position.
            CallPhase.ENDED -> EndedArea(
                ui, onClose, onCallAgain, onMessageAfterEnd, onRate,
                onVoiceNote, onVoiceNoteChange, voiceNoteAvailable, keptSelection,
                keptLabels, onKept,
            )
            else -> Spacer(Modifier.height(150.dp))
        }

        Spacer(Modifier.height(24.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Icon(
                Icons.Rounded.Lock, contentDescription = null, tint = CallColors.sub,
                modifier = Modifier.size(13.dp),
            )
            Spacer(Modifier.width(5.dp))
            Text(
                tr(
                    "calls.privacy_line",
                    "Encrypted · logged by the school",
                ),
                color = CallColors.sub, fontSize = 12.sp,
            )
        }
        Spacer(Modifier.height(16.dp))
    }

    // ── Waiting-call card on top of the current call ────────────────────────
    val w = ui.waiting
    // The card shows only while the current call is placed, connecting or live; a waiting invite
    // present during INCOMING or ENDED stays hidden.
    if (w != null && showMinimize) {
        Box(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            WaitingCard(
                invite = w,
                onEndAndAnswer = onWaitingAnswer,
                onDecline = onWaitingDecline,
                onMessage = onWaitingMessage,
            )
        }
    }

    // ── Reply-call reason sheet ─────────────────────────────────────────────
    if (replyTitle != null) {
        // Shown whenever replyTitle is non-null, in any phase; replyDefaultReason goes in as the
        // count of leading quick replies.
        ReplySheet(
            peerName = replyTitle,
            quickReplies = replyReasons,
            quickReplyCount = replyDefaultReason,
            remindChoices = remindChoices,
            onReply = onReplySend,
            onRemind = onRemind,
            onClose = onReplyDismiss,
        )
    }
    }
}

@Composable
private fun PulsingAvatar(ui: CallUi, ringing: Boolean, compact: Boolean) {
    // Soft expanding rings while ringing (two ripples staggered by half a
    // cycle over 1.6s), still avatar otherwise.
    val transition = rememberInfiniteTransition(label = "callPulse")
    // Runs linearly from 0 to 1 over 1600ms and restarts, so each ripple grows and fades at a
    // steady pace, then snaps back to full opacity at the avatar's size.
    val phase by transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1600, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "p",
    )
    val avatarSize = if (compact) 92 else 128
    Box(
        modifier = Modifier.size(if (compact) 120.dp else 200.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (ringing) {
            for (ripple in 0..1) {
                // The second ripple is half a cycle ahead: at phase 0.7 the first has t = 0.7
                // (scale 1.385, alpha 0.105) and the second t = 1.2 % 1 = 0.2 (scale 1.11, alpha
                // 0.28).
                val t = ((phase + ripple * 0.5f) % 1f)
                // Each ripple is an avatar-sized circle; scale comes before clip and background,
                // so the whole circle grows. At full size the ring is 128dp × 1.55 ≈ 198dp, just
                // inside the 200dp box.
                Box(
                    modifier = Modifier
                        .size(avatarSize.dp)
                        .scale(1f + t * 0.55f)
                        .alpha((1f - t) * 0.35f)
                        .clip(CircleShape)
                        .background(CallColors.blue),
                )
            }
        }
        // Placed after the ripples, so the avatar draws over them.
        ChatAvatar(ui.peerImageUrl, ui.peerName, avatarSize.dp, CallColors.avatar)
    }
}

/** Round action button with its label below. */
@Composable
private fun RoundAction(icon: ImageVector, label: String, bg: Color, tint: Color, size: Dp, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Shadow comes before clip so it falls outside the circle; clickable comes after clip so
        // the press indication stays inside the circle.
        Box(
            modifier = Modifier
                .size(size)
                .shadow(8.dp, CircleShape, ambientColor = bg, spotColor = bg)
                .clip(CircleShape)
                .background(bg)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // The label doubles as the icon's content description; the icon is 42% of the button,
            // about 32dp on a 76dp button.
            Icon(icon, label, tint = tint, modifier = Modifier.size(size * 0.42f))
        }
        Spacer(Modifier.height(8.dp))
        Text(label, color = CallColors.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun StatusLine(ui: CallUi) {
    // While calling out, "on another call" takes precedence over ringing.
    val status: String = when (ui.phase) {
        // IDLE shows an empty line; the Row and its Text are still composed, so the line keeps its
        // height.
        CallPhase.IDLE -> ""
        // Checks run in order: another-call first, then ringing, else "Calling…"; a
        // server-supplied waitingText replaces the default another-call wording.
        CallPhase.OUTGOING -> when {
            ui.peerOnAnotherCall ->
                ui.waitingText
                    ?: com.ralvavik.school.localization.tr(
                        "calls.on_another_call",
                        "%s is on another call…",
                        ui.peerFirstName,
                    )
            ui.ringing -> com.ralvavik.school.localization.tr(
                "calls.ringing",
                "Ringing…",
            )
            else -> com.ralvavik.school.localization.tr("calls.calling", "Calling…")
        }
        CallPhase.INCOMING -> com.ralvavik.school.localization.tr(
            "calls.ringing",
            "Ringing…",
        )
        CallPhase.CONNECTING -> com.ralvavik.school.localization.tr(
            "calls.connecting",
            "Connecting…",
        )
        // State remembered inside this branch is dropped when the phase leaves ACTIVE, so a later
        // ACTIVE starts again from the current clock.
        CallPhase.ACTIVE -> {
            // `now` starts at the current elapsed clock so the first frame
            // isn't 0, then ticks every second.
            var now by remember { mutableLongStateOf(android.os.SystemClock.elapsedRealtime()) }
            // Keyed on activeSinceElapsed: a new start time restarts the loop, and leaving ACTIVE
            // removes the effect, which cancels the loop.
            LaunchedEffect(ui.activeSinceElapsed) {
                while (true) {
                    now = android.os.SystemClock.elapsedRealtime()
                    delay(1_000)
                }
            }
            // Whole seconds since the call went live, truncated: activeSinceElapsed 10_000 and now
            // 75_500 give 65_500 / 1000 = 65.
            callClock(((now - ui.activeSinceElapsed) / 1000).toInt())
        }
        // A specific end text from ui wins over the generic "Call ended".
        CallPhase.ENDED -> ui.endText ?: tr(
            "calls.ended",
            "Call ended",
        )
        else -> ""
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Grey once ended, blue in every other phase.
        Text(
            status,
            color = if (ui.phase == CallPhase.ENDED) CallColors.sub else CallColors.blue,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )

        // Signal bars only on a live, connected call with at least one bar.
        if (ui.phase == CallPhase.ACTIVE && !ui.reconnecting && ui.bars > 0) {
            // Zero bars hides the meter entirely rather than drawing an empty one.
            Spacer(Modifier.width(10.dp))
            SignalBars(ui.bars)
        }
    }
}

/** Call-control tile: a round icon button with a label below. By default it is
 *  a switch bound to [on]; with [asButton] it is a plain button. */
@Composable
private fun ToggleAction(
    icon: ImageVector,
    label: String,
    on: Boolean,
    onClick: () -> Unit,
    asButton: Boolean = false,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // With asButton the tile reports itself as a button and just calls onClick; otherwise it
        // is a switch reporting on, and the new value from onValueChange is ignored, so the caller
        // flips the state.
        val tap = if (asButton) {
            Modifier.clickable(role = Role.Button, onClick = onClick)
        } else {
            Modifier.toggleable(
                value = on,
                role = Role.Switch,
                onValueChange = { onClick() },
            )
        }
        // The fill follows on: blue with a white icon when on, white with a dark icon when off;
        // the tap modifier comes after clip, so its indication stays round.
        Box(
            modifier = Modifier
                .size(64.dp)
                .shadow(4.dp, CircleShape)
                .clip(CircleShape)
                .background(if (on) CallColors.blue else Color.White)
                .then(tap),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                icon,
                contentDescription = label,
                tint = if (on) Color.White else CallColors.ink,
                modifier = Modifier.size(28.dp),
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            label,
            color = CallColors.ink,
            fontSize = 13.sp,
            // The icon's content description already announces the label.
            modifier = Modifier.clearAndSetSemantics {},
        )
    }
}

/** Status strip at the top of an ongoing call; only real issues show. */
@Composable
private fun TopBanner(ui: CallUi) {
    // No banner while idle, ringing in or ended; during OUTGOING and CONNECTING only the
    // reconnecting or hold banners can appear.
    if (ui.phase == CallPhase.ENDED || ui.phase == CallPhase.IDLE) return
    if (ui.phase == CallPhase.INCOMING) return
    val name = ui.peerFirstName
    // One banner at most, by priority: own reconnecting, then own hold, then the peer's state.
    when {
        ui.reconnecting -> StatusBanner(
            com.ralvavik.school.localization.tr(
                "calls.reconnecting",
                "Reconnecting…",
            ),
            CallColors.amber, CallColors.amberBg, loading = true,
        )
        ui.held -> StatusBanner(
            com.ralvavik.school.localization.tr(
                "calls.on_hold",
                "On hold",
            ),
            CallColors.blue, Color(0xFFDBEAFE),
            loading = false, icon = holdIcon,
        )
        // Peer states show only on a live call; OK falls to else and shows nothing. A
        // server-supplied peerText replaces each default wording.
        ui.phase == CallPhase.ACTIVE -> when (ui.peer) {
            PeerState.WEAK -> StatusBanner(
                ui.peerText
                    ?: com.ralvavik.school.localization.tr(
                        "calls.peer_poor",
                        "%s's connection is poor",
                        name,
                    ),
                CallColors.amber, CallColors.amberBg, loading = false,
                icon = Icons.Rounded.SignalCellularAlt1Bar,
            )
            PeerState.HELD -> StatusBanner(
                ui.peerText
                    ?: com.ralvavik.school.localization.tr(
                        "calls.peer_hold",
                        "%s put you on hold",
                        name,
                    ),
                CallColors.blue, Color(0xFFDBEAFE), loading = false, icon = holdIcon,
            )
            PeerState.RECONNECTING -> StatusBanner(
                ui.peerText
                    ?: com.ralvavik.school.localization.tr(
                        "calls.peer_reconnecting",
                        "%s's internet is weak · reconnecting…",
                        name,
                    ),
                CallColors.amber, CallColors.amberBg, loading = true,
            )
            else -> Unit
        }
        else -> Unit
    }
}

@Composable
private fun IncomingButtons(onAnswer: () -> Unit, onDecline: () -> Unit, onMessage: () -> Unit) {
    // The Message button sits above a row with Decline on the left and Answer on the right, pushed
    // to the row's edges.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // "Message" sits above the answer/decline row.
        ToggleAction(
            icon = Icons.Rounded.Chat,
            label = tr("calls.message", "Message"),
            on = false,
            onClick = onMessage,
            asButton = true,
        )
        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            RoundAction(
                icon = Icons.Rounded.CallEnd,
                label = tr("calls.decline", "Decline"),
                bg = CallColors.red,
                tint = Color.White,
                size = 76.dp,
                onClick = onDecline,
            )
            RoundAction(
                icon = Icons.Rounded.Call,
                label = tr("calls.answer", "Answer"),
                bg = CallColors.green,
                tint = Color.White,
                size = 76.dp,
                onClick = onAnswer,
            )
        }
    }
}

@Composable
private fun InCallButtons(
    ui: CallUi,
    route: AudioRoute,
    availableRoutes: Set<AudioRoute>,
    onHangUp: () -> Unit,
    onToggleMute: () -> Unit,
    onToggleSpeaker: () -> Unit,
    onSelectRoute: (AudioRoute) -> Unit,
    onHoldToggle: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Resume button while the call is on hold.
        if (ui.held) {
            // The resume button appears only while held, and calls the same hold toggle that put
            // the call on hold.
            ResumeButton(onClick = onHoldToggle)
            Spacer(Modifier.height(20.dp))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // The icon shows the current mute state, and the tile is highlighted while muted.
            ToggleAction(
                if (ui.muted) Icons.Rounded.MicOff else Icons.Rounded.Mic,
                tr("calls.mute", "Mute"),
                ui.muted,
                onToggleMute,
            )
            // A Bluetooth or wired output turns the speaker tile into a route picker; with only
            // earpiece and speaker it stays a simple switch.
            if (availableRoutes.contains(AudioRoute.BLUETOOTH) ||
                availableRoutes.contains(AudioRoute.WIRED)
            ) {
                // With an external output attached the tile opens a route picker.
                var open by remember { mutableStateOf(false) }
                Box {
                    // Icon and label follow the current route, highlighted only on SPEAKER;
                    // tapping opens the menu instead of toggling anything.
                    ToggleAction(
                        routeIcon(route),
                        routeLabel(route),
                        route == AudioRoute.SPEAKER,
                        { open = true },
                        asButton = true,
                    )
                    DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                        // One item per available route, in the set's iteration order; choosing one
                        // reports it and closes the menu.
                        availableRoutes.forEach { r ->
                            DropdownMenuItem(
                                text = { Text(routeLabel(r)) },
                                onClick = { onSelectRoute(r); open = false },
                            )
                        }
                    }
                }
            } else {
                // The tile is lit only when the route is SPEAKER; each tap goes to
                // onToggleSpeaker, which decides the new route.
                ToggleAction(
                    Icons.Rounded.VolumeUp,
                    tr("calls.route.speaker", "Speaker"),
                    route == AudioRoute.SPEAKER,
                    onToggleSpeaker,
                )
            }
        }
        Spacer(Modifier.height(28.dp))
        RoundAction(
            icon = Icons.Rounded.CallEnd,
            label = tr("calls.end", "End"),
            bg = CallColors.red,
            tint = Color.White,
            size = 76.dp,
            onClick = onHangUp,
        )
    }
}

/** Post-call area: the reply bubble, the rating card, the voice-note button
 *  after an unanswered outgoing call, then the closing actions. */
@Composable
private fun EndedArea(
    ui: CallUi,
    onClose: () -> Unit,
    onCallAgain: () -> Unit,
    onMessage: () -> Unit,
    onRate: (Int, List<String>) -> Unit,
    onVoiceNote: () -> Unit,
    onVoiceNoteChange: (ActiveVoiceNote?) -> Unit,
    voiceNoteAvailable: Boolean,
    keptSelection: String?,
    keptLabels: List<Pair<String, String>>,
    onKept: (Boolean) -> Unit,
) {
    // Back closes the ended screen.
    BackHandler(onBack = onClose)
    // The blocks stack in order: reply bubble, rating card, voice-note button, then the closing
    // actions; each block appears only when its condition holds.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        ui.replyText?.let {
            ReplyBubble(ui.peerFirstName, it)
            Spacer(Modifier.height(14.dp))
        }
        if (ui.askRating) {
            RatingCard(
                ui.rated,
                onRate,
                onVoiceNote,
                keptSelection,
                keptLabels,
                onKept,
            )
            Spacer(Modifier.height(14.dp))
        }
        // Unanswered outgoing call → voice note to the other party.
        if (ui.canCallAgain && ui.end != CallEnd.FAILED &&
            ui.outgoing && ui.end == CallEnd.NO_ANSWER
        ) {
            // The first callback wraps whatever value the button hands back into an
            // ActiveVoiceNote before reporting it; voiceNoteAvailable goes in negated.
            VoiceNoteButton(ui.peerFirstName, { onVoiceNoteChange(ActiveVoiceNote(it)) }, onVoiceNote, !voiceNoteAvailable)
            Spacer(Modifier.height(16.dp))
        }
        // Without a way to call again only Close remains (beneath the rating
        // card), or just reserved space.
        if (!ui.canCallAgain) {
            // With no call-again option, Close shows only alongside the rating card; otherwise the
            // area is a 150dp blank with no button, and Back is the way out.
            if (ui.askRating) {
                RoundAction(
                    icon = Icons.Rounded.Close,
                    label = tr("common.close", "Close"),
                    bg = CallColors.sub,
                    tint = Color.White,
                    size = 60.dp,
                    onClick = onClose,
                )
            } else Spacer(Modifier.height(150.dp))
        } else {
            // Reached only when canCallAgain is true.
            EndedButtons(ui, onClose, onCallAgain, onMessage)
        }
    }
}

/** Every ended action in one Row so their circles line up: Close, Call again
 *  and, unless the call failed, Message, all at 68dp, spread evenly. */
@Composable
private fun EndedButtons(
    ui: CallUi,
    onClose: () -> Unit,
    onCallAgain: () -> Unit,
    onMessage: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        RoundAction(
            icon = Icons.Rounded.Close,
            label = tr("common.close", "Close"),
            bg = CallColors.sub,
            tint = Color.White,
            size = 68.dp,
            onClick = onClose,
        )
        RoundAction(
            icon = Icons.Rounded.Call,
            label = tr("calls.call_again", "Call again"),
            bg = CallColors.green,
            tint = Color.White,
            size = 68.dp,
            onClick = onCallAgain,
        )
        // Called from EndedArea only with canCallAgain true, so there the Message button depends
        // on the end reason not being FAILED.
        if (ui.canCallAgain && ui.end != CallEnd.FAILED) {
            RoundAction(
                icon = Icons.Rounded.Chat,
                label = tr("calls.message", "Message"),
                bg = CallColors.blue,
                tint = Color.White,
                size = 68.dp,
                onClick = onMessage,
            )
        }
    }
}

/**
 * A plain function, not composable, so it can pick an icon outside composition; the when has no
 * else, so it must cover every AudioRoute.
 */
fun routeIcon(route: AudioRoute): ImageVector = when (route) {
    AudioRoute.EARPIECE -> Icons.Rounded.PhoneInTalk
    AudioRoute.SPEAKER -> Icons.Rounded.VolumeUp
    AudioRoute.BLUETOOTH -> Icons.Rounded.BluetoothAudio
    AudioRoute.WIRED -> Icons.Rounded.Headphones
}

/**
 * Composable, so it is called only during composition, as in the menu item's text lambda; same
 * four cases as routeIcon, each localised through tr().
 */
@Composable
fun routeLabel(route: AudioRoute): String = when (route) {
    AudioRoute.EARPIECE -> tr("calls.route.earpiece", "Phone")
    AudioRoute.SPEAKER -> tr("calls.route.speaker", "Speaker")
    AudioRoute.BLUETOOTH -> tr("calls.route.bluetooth", "Bluetooth")
    AudioRoute.WIRED -> tr("calls.route.wired", "Headphones")
}
