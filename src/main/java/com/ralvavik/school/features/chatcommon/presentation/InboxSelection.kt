/*
 * Long-press selection UI shared by the inbox lists. Each row is wrapped in InboxSelectableRow,
 * which publishes an InboxRowSelect through LocalInboxRowSelect. Rows read that value, and
 * InboxSelectTrailing draws the InboxSelectCheck. The screen adds InboxSelectionBar for bulk
 * actions and InboxSelectionEffects to clear the selection on back or when the tab hides. Archive
 * feedback goes through rememberArchiveUndo and InboxSnackbarHost, raised while the bar is
 * showing. The selected set changes through toggled, and rememberScrollGuard holds back
 * confirmations while a list is moving.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Archive
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material.icons.rounded.Unarchive
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.outbox.BackHandler
import com.ralvavik.school.core.poll.LocalTabVisible
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.flow.drop

// Shared long-press-select UI for the inbox lists: the per-row selection
// ambient, the selection check, the action bar, back/tab side effects and the
// archive undo snackbar.

/** Per-row selection wiring, read by rows as an ambient local; null outside a selectable row. */
internal val LocalInboxRowSelect = compositionLocalOf<InboxRowSelect?> { null }

// Selection check: a 24dp circle, tinted inkHint while unchecked and primary
// with a white check while checked.
@Composable
internal fun InboxSelectCheck(selected: Boolean) {
    // Read once here and used only for the selected background.
    val primary = MaterialTheme.colorScheme.primary
    Box(
        modifier = Modifier
            .size(24.dp)
            .clip(CircleShape)
            .background(
                if (selected) primary else extended.inkHint.copy(alpha = 0.18f),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Unselected shows only the faint circle with nothing inside, so both states keep the same
        // 24dp footprint.
        if (selected) {
            Icon(Icons.Rounded.Check, null, Modifier.size(16.dp), tint = Color.White)
        }
    }
}

/** Trailing-column add-on for a row: while selecting it appends a spacer and
 *  the [InboxSelectCheck]; otherwise it renders nothing. */
@Composable
internal fun InboxSelectTrailing(select: InboxRowSelect?) {
    // Returns early for null (outside a selectable row) and for selecting false, so rows outside
    // selection mode keep their layout unchanged; past this line select is smart-cast to non-null.
    if (select?.selecting != true) return
    Spacer(Modifier.width(10.dp))
    InboxSelectCheck(select.selected)
}

/** Publishes the selection ambient for [content], so the rows inside read the
 *  selecting/selected state and the toggle and long-press callbacks. */
@Composable
internal fun InboxSelectableRow(
    selecting: Boolean,
    selected: Boolean,
    onToggle: () -> Unit,
    onLongPress: () -> Unit,
    content: @Composable () -> Unit,
) {
    // compositionLocalOf tracks reads, so when the provided value changes only composables
    // that read LocalInboxRowSelect recompose, not the whole content.
    CompositionLocalProvider(
        LocalInboxRowSelect provides InboxRowSelect(selecting, selected, onToggle, onLongPress),
    ) { content() }
}

/** Selection action bar: close, the selected count, then mark-read (only when
 *  [showMarkRead]), mute/unmute and archive/unarchive for the selection. */
@Composable
internal fun InboxSelectionBar(
    count: Int,
    muted: Boolean,
    archived: Boolean,
    showMarkRead: Boolean,
    onClose: () -> Unit,
    onMarkRead: () -> Unit,
    onMute: () -> Unit,
    onArchive: () -> Unit,
) {
    // Padding, then clip and background, then padding again: the card is inset 12dp from the
    // screen sides, and the actions sit 4dp inside its rounded edge.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(extended.cardElevated)
            .padding(horizontal = 4.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No caption, so Close is icon-only; its desc still gives it a content description.
        SelectionAction(Icons.Rounded.Close, null, tr("common.close", "Close"), onClose)
        // Weight 1f gives the count the leftover width and pushes the actions to the end. With the
        // default text, count 3 reads "3 selected", ellipsized if a translation is too long.
        Text(
            tr("chat.select.count", "%d selected", count),
            Modifier.weight(1f),
            color = extended.inkStrong,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // When false the action is left out entirely rather than shown disabled.
        if (showMarkRead) {
            SelectionAction(Icons.Rounded.DoneAll, tr("chat.swipe.read", "Read"), null, onMarkRead)
        }
        // Icon and caption name what a tap will do. With muted true the bar shows Notifications
        // and "Unmute"; desc is null, so the caption also serves as the content description.
        SelectionAction(
            if (muted) Icons.Rounded.Notifications else Icons.Rounded.NotificationsOff,
            if (muted) tr("chat.mute.unmute", "Unmute") else tr("chat.swipe.mute", "Mute"),
            null,
            onMute,
        )
        // Same pattern as mute: with archived true it offers Unarchive.
        SelectionAction(
            if (archived) Icons.Rounded.Unarchive else Icons.Rounded.Archive,
            if (archived) tr("chat.swipe.unarchive", "Unarchive") else tr("chat.swipe.archive", "Archive"),
            null,
            onArchive,
        )
    }
}

/** Inbox selection's side effects: while selecting on a visible tab, BACK
 *  clears the selection instead of popping, and the selection is cleared
 *  whenever the tab becomes hidden. */
@Composable
internal fun InboxSelectionEffects(selecting: Boolean, onClear: () -> Unit) {
    val visible = LocalTabVisible.current
    // The back handler and the effect hold on to this state, so they always call the latest
    // onClear even if the caller passes a new lambda.
    val clear = rememberUpdatedState(onClear)
    // Gated on both flags, so a hidden tab or an idle list does not act on back here.
    BackHandler(selecting && visible) { clear.value() }
    // Keyed on visible, so it reruns on every visibility change and also on first composition. It
    // calls clear even when nothing is selected, so onClear must accept an empty selection.
    LaunchedEffect(visible) {
        if (!visible) clear.value()
    }
}

// Inbox snackbars sit at the bottom, inset from the edges. `raised` lifts them
// above the selection bar while it occupies the bottom slot.
@Composable
internal fun InboxSnackbarHost(state: SnackbarHostState, modifier: Modifier, raised: Boolean = false) {
    // 88dp when raised lifts the snackbar past the selection bar's slot; otherwise it uses the
    // same 12dp inset as the sides.
    SnackbarHost(state, modifier.padding(start = 12.dp, end = 12.dp, bottom = if (raised) 88.dp else 12.dp))
}

/** A selection-bar action: a primary-tinted 22dp icon with an optional
 *  caption label under it. The content description is [desc], else [label]. */
@Composable
internal fun SelectionAction(
    image: ImageVector,
    label: String?,
    desc: String?,
    onClick: () -> Unit,
) {
    // Clip comes before clickable so the ripple stays inside the 12dp rounded shape. The padding
    // after clickable enlarges the touch area.
    Column(
        Modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Close passes desc and no label; the other actions pass a label and null desc.
        Icon(
            image, desc ?: label, Modifier.size(22.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        // A null label gives an icon-only action, as for Close.
        if (label != null) {
            Text(
                label,
                color = extended.inkMid,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
    }
}

/** Archive confirmation with an Undo action. The returned function dismisses
 *  any current snackbar, shows the archived message for the given count and
 *  returns true when Undo was tapped. */
@Composable
internal fun rememberArchiveUndo(host: SnackbarHostState): suspend (Int) -> Boolean {
    // The strings are resolved here, outside the suspend lambda, so the lambda captures plain
    // values.
    val one = tr("chat.toast.archived", "Chat archived")
    val many = tr("chat.select.archived_n", "%d chats archived")
    val undo = tr("common.undo", "Undo")
    // Rebuilt when any of the localized strings changes.
    return remember<suspend (Int) -> Boolean>(one, many, undo) {
        { n: Int ->
            host.currentSnackbarData?.dismiss()
            // Dismissing first stops this message from waiting behind an earlier snackbar. n 1
            // gives "Chat archived"; n 3 gives "3 chats archived" with the default text. A
            // timeout, or being dismissed by a later call, returns false.
            host.showSnackbar(
                if (n == 1) one else String.format(many, n),
                actionLabel = undo,
                duration = SnackbarDuration.Short,
            ) == SnackbarResult.ActionPerformed
        }
    }
}

/** Confirmation gate for one list: returns a predicate that is false while the
 *  list is scrolling or shortly after it stopped. */
@Composable
internal fun rememberScrollGuard(listState: LazyListState): () -> Boolean {
    // A one-element LongArray works as a mutable holder that is not snapshot state, so writing the
    // stop time never triggers recomposition. It changes only when a scroll ends.
    val stoppedAt = remember(listState) { longArrayOf(0) }
    LaunchedEffect(listState) {
        // drop(1) skips the value current at collection start, so only real transitions are seen,
        // and only a switch to idle records a time.
        snapshotFlow { listState.isScrollInProgress }
            .drop(1)
            .collect { scrolling -> if (!scrolling) stoppedAt[0] = System.nanoTime() }
    }
    return remember(listState) {
        {
            // Both must hold: no scroll now, and more than DecayTauNanos since the last stop. A
            // list that stopped less than that long ago still returns false.
            !listState.isScrollInProgress &&
                System.nanoTime() - stoppedAt[0] >
                com.ralvavik.school.core.ui.theme.AppMotion.DecayTauNanos.toLong()
        }
    }
}

/**
 * Returns a new set and leaves the receiver unchanged: {1,2}.toggled(2) gives {1}, and
 * {1,2}.toggled(3) gives {1,2,3}.
 */
internal fun <T> Set<T>.toggled(item: T): Set<T> = if (item in this) this - item else this + item
