/*
 * Renders a moderation screen driven by ModerationViewModel state: three count tiles, a tab row,
 * and either the posts awaiting review or the open reports. Approve, reject and hide taps do not
 * call the view model directly. They set the local action value, the matching confirmation dialog
 * reads it, and only that dialog's confirm button calls vm.approve, vm.reject or vm.resolveReport
 * before resetting action. Dismissing a report skips that step and calls the view model at once. A
 * tap on a row sets viewPost to open the detail dialog, and each state.message is toasted and then
 * handed back through vm.clearMessage.
 */
package com.ralvavik.school.features.feed.presentation

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Flag
import androidx.compose.material.icons.rounded.TaskAlt
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TabRow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.feed.data.repository.FeedReport
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

@Composable
fun ModerationScreen(
    onBack: () -> Unit,
    vm: ModerationViewModel = hiltViewModel(),
) {
    // The State object is kept as well as its delegated value, because ModerationTabs receives
    // stateHolder itself.
    val stateHolder = vm.state.collectAsState()
    val state by stateHolder
    val colors = MaterialTheme.extended
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val haptics = rememberChatHaptics()

    // Keyed on the message value, so the effect restarts whenever it changes. A change to null
    // still runs the block, but the let skips it, and vm.clearMessage is called only after a toast
    // has been shown.
    LaunchedEffect(state.message) {
        state.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            vm.clearMessage()
        }
    }

    // The MutableIntState itself goes to ModerationTabs, which can read and write the same
    // selection. Only 0 picks the pending list; every other value shows reports.
    val tabHolder = remember { mutableIntStateOf(0) }
    var tab by tabHolder // 0 = Pending, 1 = Reports
    // Only one review action is held at a time, so a new tap replaces the old one. Every confirm
    // and dismiss path below resets it to null, which removes its dialog.
    var action by remember { mutableStateOf<ReviewAction?>(null) }
    // Kept apart from action, so the detail dialog is driven on its own. It is set by a pending
    // row tap or by a successful report lookup.
    var viewPost by remember { mutableStateOf<FeedPost?>(null) }

    // Resolved during composition, so the coroutine in onOpen, which runs outside composition, can
    // use a plain string for its toast.
    val openFailed = tr("social.moderation.post_gone", "That post is no longer available")
    val openFailedLabel = openFailed
    val title = tr("social.moderation.title", "Moderation")

    FeedSubScreenScaffold(title = title, onBack = onBack) {

        androidx.compose.foundation.layout.Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Stats dashboard.
            StatsHeader(state, colors)

            // The tab labels count the loaded lists.
            TabRow(selectedTabIndex = tab) { ModerationTabs(tabHolder, stateHolder) }

            // This 14.dp side padding adds to the 14.dp content padding each list applies itself.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp, bottom = 4.dp, start = 14.dp, end = 14.dp),
            ) {
                // The lists sit in different branches. A LazyColumn leaving composition drops its
                // remembered scroll state, so switching tabs resets the position.
                if (tab == 0) {
                    // Approve and reject only record the choice. The NoteDialog below decides
                    // whether the view model is called, and with what note.
                    PendingList(
                        list = state.pending,
                        busyIds = state.busyIds,
                        error = state.error,
                        colors = colors,
                        resolveUrl = vm::resolveUrl,
                        onApprove = { p -> action = ReviewAction.Approve(p) },
                        onReject = { p -> action = ReviewAction.Reject(p) },
                        onView = { p -> viewPost = p },
                    )
                } else {
                    // Hide pills appear only when state.isAdmin is true. Dismiss calls
                    // vm.resolveReport with hide = false immediately, with no confirmation, and
                    // then plays a selection haptic.
                    ReportsList(
                        list = state.reports,
                        busyIds = state.busyIds,
                        colors = colors,
                        canHide = state.isAdmin,
                        onOpen = { r ->
                            if (r.targetId != 0) {
                                // A targetId of 0 is treated as "no post", so tapping such a report
                                // does nothing.
                                scope.launch {
                                    // The elvis branch runs only when loadReportedPost returns null,
                                    // since the let block ends in an assignment and yields Unit.
                                    // So a null result shows the "no longer available" toast
                                    // instead of the detail dialog.
                                    vm.loadReportedPost(r.targetId)?.let { viewPost = it }
                                        ?: android.widget.Toast.makeText(context,
                                            openFailedLabel, android.widget.Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        onHide = { r -> action = ReviewAction.Hide(r) },
                        onDismiss = { r ->
                            vm.resolveReport(r, hide = false); haptics.selection()
                        },
                    )
                }
            }
        }
    }

    // Action dialogs.
    when (val a = action) {
        is ReviewAction.Approve -> NoteDialog(
            title = tr("social.moderation.approve.title", "Approve post?"),
            hint = tr("social.moderation.note.hint", "Note for the author (optional)"),
            confirm = tr("social.moderation.approve", "Approve"),
            onConfirm = { note -> vm.approve(a.post, note); action = null },
            onDismiss = { action = null },
        )
        is ReviewAction.Reject -> NoteDialog(
            title = tr("social.moderation.reject.title", "Reject post?"),
            hint = tr("social.moderation.reject.hint", "Reason shown to the author (optional)"),
            confirm = tr("social.moderation.reject", "Reject"),
            destructive = true,
            onConfirm = { note -> vm.reject(a.post, note); action = null },
            onDismiss = { action = null },
        )
        is ReviewAction.Hide -> AlertDialog(
            onDismissRequest = { action = null },
            title = { Text(tr("social.moderation.hide.title", "Hide the reported post?")) },
            text = { Text(tr("social.moderation.hide.body", "Hiding removes it from the feed and closes this report.")) },
            confirmButton = {
                TextButton(onClick = {
                    vm.resolveReport(a.report, hide = true); action = null
                }) { Text(tr("social.moderation.hide", "Hide"), color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = {
                TextButton(onClick = { action = null }) {
                    Text(tr("common.cancel", "Cancel"))
                }
            },
        )
        null -> Unit
    }

    // The view model itself is passed as host, so the detail dialog works with the same instance
    // as this screen. Clearing viewPost in onDismiss is how it closes.
    viewPost?.let { p ->
        PostDetailDialog(
            post = p,
            host = vm,
            myUserId = state.myUserId,
            onDismiss = { viewPost = null },
        )
    }
}

/** Compact dashboard: 3 glass tiles at a glance. */
@Composable
private fun StatsHeader(
    state: ModerationUiState,
    colors: com.ralvavik.school.ui.theme.ExtendedColors,
) {
    // Each tile has weight 1f, so the three split the width left after the two 8.dp gaps evenly.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Counts come from state.stats rather than the loaded lists, so they can differ from the
        // numbers in the tab labels.
        StatTile(
            modifier = Modifier.weight(1f),
            icon = Icons.Rounded.Flag,
            tint = colors.gold,
            value = state.stats.pending,
            label = tr("social.moderation.stat.pending", "Pending"),
            colors = colors,
        )
        StatTile(
            modifier = Modifier.weight(1f),
            icon = Icons.Rounded.TaskAlt,
            tint = MaterialTheme.colorScheme.primary,
            value = state.stats.approvedToday,
            label = tr("social.moderation.stat.approved", "Approved today"),
            colors = colors,
        )
        StatTile(
            modifier = Modifier.weight(1f),
            icon = Icons.Rounded.Close,
            tint = MaterialTheme.colorScheme.error,
            value = state.stats.rejectedToday,
            label = tr("social.moderation.stat.rejected", "Rejected today"),
            colors = colors,
        )
    }
}

@Composable
private fun StatTile(
    modifier: Modifier,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    tint: Color,
    value: Int,
    label: String,
    colors: com.ralvavik.school.ui.theme.ExtendedColors,
) {
    // The same 14.dp shape is used for clip and border, so the background and outline follow
    // identical corners.
    val shape = RoundedCornerShape(14.dp)
    // Clip comes before background and border so both stay rounded. Padding is applied last, so it
    // sits inside the border.
    androidx.compose.foundation.layout.Column(
        modifier
            .clip(shape)
            .background(colors.cardElevated)
            .border(0.8.dp, colors.glassBorder, shape)
            .padding(horizontal = 10.dp, vertical = 10.dp),
    ) {
        // The icon has a null content description, so screen readers rely on the value and label
        // texts.
        Icon(icon, null, tint = tint, modifier = Modifier.size(16.dp))
        Spacer(Modifier.height(4.dp))
        // The number is printed raw: 1200 shows as "1200", with no grouping or abbreviation.
        Text(
            value.toString(),
            color = colors.inkStrong,
            fontSize = 20.sp,
            fontWeight = FontWeight.Black,
        )
        // The label is held to one line and ellipsised, so long translations cannot make one tile
        // taller than its neighbours.
        Text(
            label,
            color = colors.inkSub,
            fontSize = 10.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * The error text appears only in the empty state. When posts are loaded, a non-null error is not
 * shown by this list.
 */
@Composable
private fun PendingList(
    list: List<FeedPost>,
    busyIds: Set<Int>,
    error: String?,
    colors: com.ralvavik.school.ui.theme.ExtendedColors,
    resolveUrl: (String) -> String,
    onApprove: (FeedPost) -> Unit,
    onReject: (FeedPost) -> Unit,
    onView: (FeedPost) -> Unit,
) {
    if (list.isEmpty()) {
        // The empty state scrolls vertically, so its message stays reachable when the available
        // height is too small.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(start = 32.dp, top = 60.dp, end = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(Icons.Rounded.TaskAlt, null, tint = colors.inkHint, modifier = Modifier.size(44.dp))
            Spacer(Modifier.height(10.dp))
            // The error takes the place of the caught-up text and turns it to the error colour.
            // With error = null and no posts, the neutral message shows.
            Text(
                error ?: tr("social.moderation.pending.empty", "All caught up — nothing waiting for review"),
                color = if (error != null) MaterialTheme.colorScheme.error else colors.inkSub,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        // The early return keeps the LazyColumn out of composition while there is nothing to list.
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keys use post ids, so rows keep their identity as posts leave the list. LazyColumn
        // requires these keys to be unique, so repeated ids in the list would fail.
        items(list, key = { it.id }) { p ->
            PendingItem(p, busyIds, colors, onView, resolveUrl, onApprove, onReject)
        }
    }
}

/**
 * Unlike PendingList this takes no error, so an empty report list always shows the same "No open
 * reports" state.
 */
@Composable
private fun ReportsList(
    list: List<FeedReport>,
    busyIds: Set<Int>,
    colors: com.ralvavik.school.ui.theme.ExtendedColors,
    canHide: Boolean,
    onOpen: (FeedReport) -> Unit,
    onHide: (FeedReport) -> Unit,
    onDismiss: (FeedReport) -> Unit,
) {
    if (list.isEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(start = 32.dp, top = 60.dp, end = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(Icons.Rounded.Flag, null, tint = colors.inkHint, modifier = Modifier.size(44.dp))
            Spacer(Modifier.height(10.dp))
            Text(
                tr("social.moderation.reports.empty", "No open reports"),
                color = colors.inkSub,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Rows are keyed by report id, under the same uniqueness rule as the pending list.
        items(list, key = { it.id }) { r ->
            ReportItem(r, busyIds, colors, canHide, onOpen, onHide, onDismiss)
        }
    }
}

/** Humanise a report reason (e.g. "harassment", "spam", "inappropriate", "other"). */
@Composable
private fun reasonLabel(reason: String): String = when (reason.lowercase()) {
    "spam" -> tr("social.report.reason.spam", "Spam")
    "harassment" -> tr("social.report.reason.harassment", "Harassment")
    "inappropriate" -> tr("social.report.reason.inappropriate", "Inappropriate")
    "other" -> tr("social.report.reason.other", "Other")
    else -> reason.replaceFirstChar { it.uppercaseChar() }
}

@Composable
private fun ActionPill(
    modifier: Modifier,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    bg: Color,
    content: Color,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // A disabled pill only fades its background to 45% alpha and keeps its content colour.
    // clickable(enabled = false) then ignores taps.
    Row(
        modifier
            .height(38.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (enabled) bg else bg.copy(alpha = 0.45f))
            .clickable(enabled = enabled, onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative; the label text carries the meaning.
        Icon(icon, null, tint = content, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text(label, color = content, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun NoteDialog(
    title: String,
    hint: String,
    confirm: String,
    destructive: Boolean = false,
    onConfirm: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    // The draft is remembered inside the dialog, so it starts empty each time the dialog enters
    // composition. Approve and reject are separate when branches and never share a draft.
    var note by remember { mutableStateOf("") }
    // Confirm sends note.ifBlank { null }: "" or "   " becomes null, while " ok " is passed
    // untrimmed. The dialog never closes itself; callers clear their own state in onConfirm and
    // onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(note.ifBlank { null }) }) {
                // destructive only changes the confirm text colour, to the error colour instead of
                // primary.
                Text(
                    confirm,
                    color = if (destructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                )
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(tr("common.cancel", "Cancel")) } },
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = note,
                onValueChange = { note = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(hint) },
                maxLines = 3,
            )
        },
    )
}

/** The card both moderation rows sit in; a tap opens the post. */
@Composable
private fun ModerationCard(colors: ExtendedColors, onClick: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(14.dp)
    // clickable comes after clip and before padding. The whole card, including its 12.dp inner
    // padding, is tappable, and the ripple stays inside the rounded shape.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.cardElevated)
            .border(0.8.dp, colors.glassBorder, shape)
            .clickable(onClick = onClick)
            .padding(12.dp),
        content = content,
    )
}

/** One post awaiting review: author, time, caption, first media, and approve / reject pills. */
@Composable
private fun PendingItem(
    post: FeedPost,
    busyIds: Set<Int>,
    colors: ExtendedColors,
    onView: (FeedPost) -> Unit,
    resolveUrl: (String) -> String,
    onApprove: (FeedPost) -> Unit,
    onReject: (FeedPost) -> Unit,
) {
    // busy disables both pills but not the card tap, so a post being processed can still be
    // opened.
    val busy = post.id in busyIds
    ModerationCard(colors, onClick = { onView(post) }) {
        Text(post.authorName.orEmpty(), color = colors.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        // Only non-null parts are joined with " · ". With scopeLabel null and a createdAt, only
        // the relative time shows; with both null, this is an empty Text.
        Text(
            listOfNotNull(post.scopeLabel, post.createdAt?.let(::relativeTime)).joinToString(" · "),
            color = colors.inkSub,
            fontSize = 11.sp,
        )
        // Null and blank captions are skipped together with their spacer.
        post.caption?.takeIf { it.isNotBlank() }?.let {
            Spacer(Modifier.height(6.dp))
            Text(it, color = colors.inkStrong, fontSize = 13.sp, maxLines = 4, overflow = TextOverflow.Ellipsis)
        }
        // This block runs only for a non-blank firstMediaUrl. The image still loads
        // firstMediaThumb whenever it is non-null, falling back to firstMediaUrl, and either path
        // goes through resolveUrl.
        post.firstMediaUrl?.takeIf { it.isNotBlank() }?.let { path ->
            Spacer(Modifier.height(8.dp))
            // The caption doubles as the content description and may be null.
            ThumbImage(
                url = resolveUrl(post.firstMediaThumb ?: path),
                contentDescription = post.caption,
                modifier = Modifier.fillMaxWidth().height(160.dp).clip(RoundedCornerShape(10.dp)),
            )
        }
        Spacer(Modifier.height(10.dp))
        // The weighted pills share the row equally, and both are disabled together while the post
        // is busy.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ActionPill(
                Modifier.weight(1f), Icons.Rounded.TaskAlt, tr("social.moderation.approve", "Approve"),
                MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.onPrimary, !busy,
            ) { onApprove(post) }
            ActionPill(
                Modifier.weight(1f), Icons.Rounded.Close, tr("social.moderation.reject", "Reject"),
                MaterialTheme.colorScheme.error, MaterialTheme.colorScheme.onError, !busy,
            ) { onReject(post) }
        }
    }
}

/** One open report: reason, reporter, note; tap opens the post, pills hide it or dismiss. */
@Composable
private fun ReportItem(
    report: FeedReport,
    busyIds: Set<Int>,
    colors: ExtendedColors,
    canHide: Boolean,
    onOpen: (FeedReport) -> Unit,
    onHide: (FeedReport) -> Unit,
    onDismiss: (FeedReport) -> Unit,
) {
    // The same busyIds set is checked against post ids in PendingItem and against report ids here.
    val busy = report.id in busyIds
    ModerationCard(colors, onClick = { onOpen(report) }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Rounded.Flag, null, tint = MaterialTheme.colorScheme.error, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(6.dp))
            // reasonLabel matches case-insensitively, so "SPAM" gets the Spam label. Any other
            // reason is shown with its first character uppercased, e.g. "scam" becomes "Scam".
            Text(reasonLabel(report.reason), color = colors.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
        // A missing reporterName or createdAt is left out, the same way as the pending rows'
        // subtitle.
        Text(
            listOfNotNull(report.reporterName, report.createdAt?.let(::relativeTime)).joinToString(" · "),
            color = colors.inkSub,
            fontSize = 11.sp,
        )
        // Blank descriptions are skipped, so a report without a note is two lines plus pills.
        report.description?.takeIf { it.isNotBlank() }?.let {
            Spacer(Modifier.height(6.dp))
            Text(it, color = colors.inkStrong, fontSize = 13.sp, maxLines = 4, overflow = TextOverflow.Ellipsis)
        }
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Hiding the post is left to those allowed to hide; anyone here may dismiss.
            if (canHide) {
                ActionPill(
                    Modifier.weight(1f), Icons.Rounded.Flag, tr("social.moderation.hide", "Hide"),
                    MaterialTheme.colorScheme.error, MaterialTheme.colorScheme.onError, !busy,
                ) { onHide(report) }
            }
            // When canHide is false this is the only weighted child, so the Dismiss pill spans the
            // full row.
            ActionPill(
                Modifier.weight(1f), Icons.Rounded.Close, tr("social.moderation.dismiss", "Dismiss"),
                colors.glassFill, colors.inkStrong, !busy,
            ) { onDismiss(report) }
        }
    }
}
