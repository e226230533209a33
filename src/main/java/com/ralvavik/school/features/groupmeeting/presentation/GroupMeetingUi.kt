/*
 * Compose UI for live group meetings: red live markers, a join bar, a top-bar video icon, a home
 * card of live rows, a start-meeting bottom sheet, and the wiring that connects a group screen to
 * GroupMeetingViewModel. rememberGroupMeeting collects the view model's `live` list and its
 * `canStart` answer for the group, works out the running meeting and its id, and returns a
 * GroupMeetingEntry that GroupMeetingJoinBar and GroupMeetingTopIcon render. Starting goes through
 * StartMeetingSheet, which asks only for the permissions the chosen toggles need and then calls
 * model.start. WatchLive and GroupMeetingsNowCard keep the view model watching or polling only
 * while the screen is started or the tab is visible.
 */
package com.ralvavik.school.features.groupmeeting.presentation

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.compose.runtime.collectAsState
import com.ralvavik.school.localization.tr
import com.ralvavik.school.core.poll.LocalTabVisible
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

/** Accent red used for every live-meeting marker. */
val LiveRed = Color(0xFFE5484D)

/** Red "LIVE" capsule with a white dot. */
@Composable
fun GroupLiveDot(modifier: Modifier = Modifier) {
    val red = com.ralvavik.school.features.groupmeeting.presentation.LiveRed
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(red)
            .padding(horizontal = 6.dp, vertical = 1.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Small white dot drawn before the label inside the same red capsule.
        Box(
            modifier = Modifier
                .size(5.dp)
                .clip(CircleShape)
                .background(Color.White)
        )
        Text(
            tr("meeting.live", "LIVE"),
            modifier = Modifier.padding(start = 3.dp),
            color = Color.White,
            fontSize = 9.5.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Slim "live now" bar for a group whose meeting is live. Renders nothing when
 * no meeting is live.
 */
@Composable
fun GroupMeetingJoinBar(h: GroupMeetingEntry) {
    val e = h
    // Returns before composing anything when the entry has no live meeting, so callers can place
    // the bar unconditionally.
    val live = e.live ?: return
    val c = extended
    val red = com.ralvavik.school.features.groupmeeting.presentation.LiveRed
    // The two backgrounds stack: the opaque cardElevated colour first, then red at 9% alpha over
    // it, giving a faint red tint. The whole row is clickable and calls e.join.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(c.cardElevated)
            .background(red.copy(alpha = 0.09f))
            .clickable(onClick = e.join)
            .padding(horizontal = 14.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(red))
        // Fills the placeholders by plain string replacement: a blank host name becomes an em
        // dash. With the default text, hostName "" and inCount 3 give "Live now · — · 3 in".
        val line = tr("meeting.bar", "Live now \u00b7 {0} \u00b7 {1} in")
            .replace("{0}", live.hostName.ifBlank { "\u2014" })
            .replace("{1}", live.inCount.toString())
        // weight(1f) lets the label take the leftover width and ellipsize on one line, so the Join
        // pill keeps its full size.
        Text(
            line,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp),
            color = c.inkStrong,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            tr("meeting.join", "Join"),
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(red)
                .padding(horizontal = 14.dp, vertical = 5.dp),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Video icon for a group top bar. Idle → an ordinary icon that starts a
 * meeting. Live → the "Back to the meeting" icon in solid red with a blinking
 * live dot; tapping it rejoins the running meeting.
 */
@Composable
fun GroupMeetingTopIcon(h: GroupMeetingEntry) {
    val c = extended
    val red = com.ralvavik.school.features.groupmeeting.presentation.LiveRed
    // Live state here comes from meetingId, not from h.live, so the icon shows as live even when
    // only an "already_live" answer supplied the id.
    val live = h.meetingId != null
    val icon = Icons.Filled.Videocam
    Box {
        // The same startOrRejoin callback serves both states; the entry decides whether it opens
        // the sheet or rejoins.
        RoundIconButton(
            icon = icon,
            onClick = h.startOrRejoin,
            tint = if (live) red else c.inkStrong,
            description = if (live) tr("meeting.back_to_meeting", "Back to the meeting")
                          else tr("meeting.start", "Start live meeting").removePrefix("\u25cf").trim()
        )
        if (live) {
            // Alpha runs from 1 to 0.25 over 800 ms and reverses, so one full blink takes 1.6 s;
            // the transition exists only while live.
            val pulse = rememberInfiniteTransition(label = "live")
            val a by pulse.animateFloat(
                1f, 0.25f,
                infiniteRepeatable(tween(800), RepeatMode.Reverse),
                label = "dot"
            )
            // Overlaid on the icon's top-end corner because both children share the same Box.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 6.dp, end = 6.dp)
                    .size(8.dp)
                    .alpha(a)
                    .clip(CircleShape)
                    .background(red)
            )
        }
    }
}

/**
 * One red "live meeting · Join" row per group whose meeting is live, sourced
 * from the view model's `live` flow. Renders nothing while no meeting is live.
 */
@Composable
fun GroupMeetingsNowCard(
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
    vm: GroupMeetingViewModel = hiltViewModel()
) {
    val c = extended
    val red = com.ralvavik.school.features.groupmeeting.presentation.LiveRed
    // DisposableEffect re-runs whenever tab visibility changes; visiblePoller must return the
    // disposal result, so the previous poller state is released before the new one applies.
    val visible = LocalTabVisible.current
    DisposableEffect(visible) { vm.visiblePoller(visible) }
    val live by vm.live.collectAsState()
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        // One row per live entry; an empty list leaves an empty Column, so nothing shows.
        for (m in live) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(red.copy(alpha = 0.09f))
                    .clickable(onClick = {
                        ActiveMeeting.open(m.meetingId, m.groupName)
                        onOpen()
                    })
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("\u25cf", color = red, fontSize = 14.sp)
                Text(
                    tr("meeting.home_row", "Live meeting \u00b7 {0}").replace("{0}", m.groupName),
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 10.dp),
                    color = c.inkStrong,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Text(
                    tr("meeting.join", "Join"),
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(red)
                        .padding(horizontal = 16.dp, vertical = 7.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Centered "● <label>" marker line; falls back to the generic meeting title
 * when the label is blank.
 */
@Composable
fun MeetingEndLine(label: String) {
    val c = extended
    Box(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // A blank or whitespace-only label falls back to the generic meeting title.
        val trailing = if (label.isBlank()) tr("meeting.title", "Live meeting") else label
        Text(
            "\u25cf $trailing",
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(horizontal = 12.dp, vertical = 5.dp),
            color = c.inkSub,
            fontSize = 12.5.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

// MARK: - Start Meeting action sheet

/**
 * Bottom sheet confirming the start of a live group meeting with the host's
 * camera/mic preferences. On success it dismisses itself and calls [onStart].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StartMeetingSheet(
    groupId: Int,
    groupName: String,
    memberCount: Int,
    model: GroupMeetingViewModel,
    onDismiss: () -> Unit,
    onStart: () -> Unit
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Defaults: camera off, mic on. This state lives only as long as the sheet is in composition.
    var camOn by remember { mutableStateOf(false) }
    var micOn by remember { mutableStateOf(true) }
    var starting by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // Starts the meeting once; a failure message is shown in the sheet.
    fun go() {
        // Guards against double taps: starting is set before the coroutine launches, so a second
        // call returns at once.
        if (starting) return
        starting = true
        error = null
        scope.launch {
            // model.start returns null on success and a message otherwise; the message is shown
            // as-is in the sheet.
            val failure = model.start(groupId, groupName, micOn = micOn, camOn = camOn)
            // Reset before either branch so the buttons re-enable after a failure.
            starting = false
            if (failure == null) {
                // Dismisses first and then reports the start to the caller.
                onDismiss()
                onStart()
            } else {
                error = failure
            }
        }
    }

    // Camera/mic permission prompt; the start goes ahead once it returns.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { go() }

    // Swipe or outside-tap dismissal is ignored while a start is in flight, so the sheet stays
    // open until model.start answers.
    ModalBottomSheet(
        onDismissRequest = { if (!starting) onDismiss() },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ) {
        // Builds the permissions to request: CAMERA only when the camera toggle is on,
        // RECORD_AUDIO only when the mic toggle is on, then keeps those not yet granted. With the
        // camera off and the mic on but not granted, only RECORD_AUDIO is requested. With both
        // toggles off, the list is empty and go() runs at once.
        StartMeetingSheetContent(
            groupName = groupName,
            memberCount = memberCount,
            camOn = camOn,
            micOn = micOn,
            busy = starting,
            error = error,
            onCam = { camOn = it },
            onMic = { micOn = it },
            onCancel = onDismiss,
            onStart = {
                val missing = listOfNotNull(
                    Manifest.permission.CAMERA.takeIf { camOn },
                    Manifest.permission.RECORD_AUDIO.takeIf { micOn }
                ).filter { ContextCompat.checkSelfPermission(ctx, it) != PackageManager.PERMISSION_GRANTED }
                if (missing.isEmpty()) go() else launcher.launch(missing.toTypedArray())
            }
        )
    }
}

/**
 * Stateless sheet body: every value and action comes from parameters, and busy disables the
 * toggles, the start button and Cancel together.
 */
@Composable
fun StartMeetingSheetContent(
    groupName: String,
    memberCount: Int,
    camOn: Boolean,
    micOn: Boolean,
    busy: Boolean,
    error: String?,
    onCam: (Boolean) -> Unit,
    onMic: (Boolean) -> Unit,
    onCancel: () -> Unit,
    onStart: () -> Unit
) {
    val c = extended
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(bottom = 24.dp)
    ) {
        // Header — what the host is confirming.
        Text(
            tr("meeting.confirm.title", "Start a live meeting?"),
            color = c.inkStrong,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        // The member figure is memberCount minus one, floored at 0: memberCount 5 shows 4,
        // memberCount 1 shows 0. A count of 0 or less shows only the group name.
        val meta = if (memberCount > 0)
            tr("meeting.confirm.members", "{0} · {1} members can join")
                .replace("{0}", groupName).replace("{1}", (memberCount - 1).coerceAtLeast(0).toString())
        else groupName
        Text(
            meta,
            modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
            color = c.inkSub,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )

        // Per-meeting start preferences.
        ToggleRow(tr("meeting.confirm.camera", "Start with my camera on"), null, camOn, !busy, onCam)
        // Toggles are disabled while busy so the preferences can't change after the start request
        // is sent.
        ToggleRow(tr("meeting.confirm.mic", "Start with my mic on"), null, micOn, !busy, onMic)
        // Informational row: always checked and disabled, so its no-op callback is never used.
        ToggleRow(
            tr("meeting.confirm.members_muted", "Members join muted"),
            tr("meeting.confirm.members_muted_note", "Members always join with mic and camera off."),
            checked = true,
            enabled = false,
            onChecked = {}
        )

        // Shown only when the last start attempt failed; go() clears it on the next attempt.
        error?.let {
            Text(it, modifier = Modifier.padding(top = 10.dp), color = LiveRed, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        }

        // Single CTA.
        Spacer(Modifier.height(16.dp))
        // While busy, the button is dimmed to 60% alpha and its click is disabled instead of being
        // removed, so the layout does not jump.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(50))
                .background(if (busy) LiveRed.copy(alpha = 0.6f) else LiveRed)
                .clickable(enabled = !busy, onClick = onStart)
                .padding(vertical = 14.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A spinner replaces the white dot while busy.
            if (busy) CircularProgressIndicator(Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
            else Box(Modifier.size(9.dp).clip(CircleShape).background(Color.White))
            Text(tr("meeting.confirm.start", "Start meeting"), modifier = Modifier.padding(start = 10.dp), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
        // Cancel: a theme-coloured text button.
        TextButton(
            onClick = onCancel,
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            enabled = !busy
        ) {
            Text(tr("common.cancel", "Cancel"), color = c.inkSub)
        }
    }
}

/**
 * Title and optional note share a weighted column so long text wraps before the switch; the switch
 * sits at the end and follows enabled.
 */
@Composable
fun ToggleRow(title: String, note: String?, checked: Boolean, enabled: Boolean, onChecked: (Boolean) -> Unit) {
    val c = extended
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f).padding(end = 12.dp)) {
            Text(title, color = c.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            if (note != null) Text(note, color = c.inkHint, fontSize = 12.5.sp)
        }
        Switch(checked = checked, onCheckedChange = onChecked, enabled = enabled)
    }
}

/** Keeps [model] watching the live meetings of [groupKey] while the lifecycle is started. */
@Composable
fun WatchLive(groupKey: String, model: GroupMeetingViewModel) {
    val owner = LocalLifecycleOwner.current
    val lifecycle = owner.lifecycle
    // The effect restarts when the lifecycle or groupKey changes. repeatOnLifecycle cancels the
    // block when the lifecycle drops below STARTED and runs it again on the next start, so
    // setWatched is re-issued after each return to the foreground.
    LaunchedEffect(lifecycle, groupKey) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            model.setWatched(groupKey)
        }
    }
}

/**
 * Group-meeting wiring for a group screen: owns the start sheet, watches the
 * group's live meetings and exposes the live state together with the
 * start-or-rejoin and join actions.
 */
@Composable
fun rememberGroupMeeting(
    groupId: Int,
    groupName: String,
    memberCount: Int,
    canRejoin: Boolean,
    onOpen: () -> Unit
): GroupMeetingEntry {
    val vm: GroupMeetingViewModel = hiltViewModel()

    // Controls whether the start sheet is composed; the sheet's onDismiss sets it back to false.
    var show by remember { mutableStateOf(false) }
    if (show) {
        StartMeetingSheet(
            groupId = groupId,
            groupName = groupName,
            memberCount = memberCount,
            model = vm,
            onDismiss = { show = false },
            onStart = onOpen
        )
    }
    // The watch key uses the form "group:<groupId>".
    WatchLive("group:$groupId", vm)

    // The live meeting of this group, matched by its chat id.
    val liveList by vm.live.collectAsState()
    // The first live entry whose chatGroupId matches this group, or null when none does.
    val live = liveList.firstOrNull { it.chatGroupId == groupId }

    // Refresh `can_start` whenever the group, the lifecycle or the live meeting changes.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keying on live?.meetingId makes a meeting starting or ending re-run the refresh, in addition
    // to changes of group or lifecycle.
    LaunchedEffect(groupId, lifecycle, live?.meetingId) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            vm.refreshCanStart(groupId)
        }
    }

    // Looked up by groupId; when no answer is present, the checks below fall back to the live list
    // and the canRejoin flag.
    val st = vm.canStart[groupId]
    // The running meeting reported by `can_start`, else the one from the live list.
    val running = st?.running ?: live
    // Without a running meeting, an "already_live" answer still carries its id.
    val liveMeetingId = run {
        val id = running?.meetingId
        // When nothing is running but the answer's code is "already_live", its meetingId is used.
        // For example, running null, code "already_live" and meetingId 42 give 42. The code check
        // also proves st is non-null for the smart cast.
        if (id != null) id else if (st?.code == "already_live") st.meetingId else null
    }
    // True when the server allows it; otherwise true only with a known id plus either canRejoin or
    // an "already_live" code. allowed false, id 42, canRejoin false and code "already_live" give
    // true.
    val canJoin = (st?.allowed == true) || (liveMeetingId != null && (canRejoin || st?.code == "already_live"))
    // Live -> tapping rejoins the live meeting; idle -> opens the start sheet.
    val onTopIcon: () -> Unit = {
        if (liveMeetingId != null) {
            // Calls onOpen before vm.join, with the group name passed along.
            onOpen()
            vm.join(liveMeetingId, true, groupName)
        } else {
            // No known meeting id, so the tap opens the start sheet instead.
            show = true
        }
    }
    // live may come from the can_start answer rather than the live list. The join bar keys on
    // live, while the top icon keys on meetingId.
    return GroupMeetingEntry(
        live = running,
        meetingId = liveMeetingId,
        canJoin = canJoin,
        startOrRejoin = onTopIcon,
        join = {
            if (liveMeetingId != null) {
                // join goes through ActiveMeeting.open, not vm.join, and does nothing when there
                // is no meeting id.
                onOpen()
                ActiveMeeting.open(liveMeetingId, groupName)
            }
        }
    )
}
