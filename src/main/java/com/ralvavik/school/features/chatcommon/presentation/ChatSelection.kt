/*
 * Compose pieces and a helper for choosing and acting on several chat messages at once.
 * SelectableMessageRow wraps each bubble: in selection mode it turns taps into toggles; otherwise
 * it can open selection by long-press. SelectionActionBar shows the count and the cancel, more,
 * share and forward actions, enabling each from that count. isSelectable decides which messages
 * may be picked. shareSelectedMessages turns the picked messages into one Android share intent,
 * resolving each attachment through the caller's suspend function before the system chooser
 * starts.
 */
package com.ralvavik.school.features.chatcommon.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Forward
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material.icons.rounded.RadioButtonUnchecked
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.util.ArrayList

/**
 * Row around a chat bubble: in selection mode it shows a check circle and a tap overlay
 * that toggles the selection; otherwise a long-press handler is mounted on the row.
 * Selected or highlighted rows get a tinted rounded surface.
 */
@Composable
fun SelectableMessageRow(
    selectionMode: Boolean,
    canSelect: Boolean,
    selected: Boolean,
    highlighted: Boolean,
    onToggle: () -> Unit,
    onLongPress: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val primary = MaterialTheme.colorScheme.primary
    // A remembered interaction source with indication set to null lets the long-press handler run
    // without a ripple over the bubble.
    val none = remember { MutableInteractionSource() }
    // The long-press modifier is only attached outside selection mode and when a handler is given;
    // its onClick is empty, so a normal tap does nothing here.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (selectionMode || onLongPress == null) Modifier
                else Modifier.combinedClickable(
                    interactionSource = none,
                    indication = null,
                    onLongClick = onLongPress,
                    onClick = {},
                ),
            )
            .then(
                if (highlighted || selected)
                    Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(primary.copy(alpha = 0.14f))
                else Modifier,
            ),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (selectionMode) {
                // Unselected rows dim the empty circle to alpha 0.12 when the message cannot be
                // picked, against 0.45 when it can.
                Icon(
                    imageVector = if (selected) Icons.Rounded.CheckCircle else Icons.Rounded.RadioButtonUnchecked,
                    contentDescription = null,
                    tint = if (selected) Color(0xFF25D366)
                    else MaterialTheme.extended.inkStrong.copy(alpha = if (canSelect) 0.45f else 0.12f),
                    modifier = Modifier.padding(start = 10.dp).size(24.dp),
                )
            }
            // Content takes all width left after the optional check icon.
            Box(modifier = Modifier.weight(1f)) { content() }
        }
        if (selectionMode) {
            // The overlay is declared after the Row, so it sits above the bubble and takes every
            // tap in selection mode; for a row that cannot be selected the tap is consumed without
            // calling onToggle.
            Box(modifier = Modifier.matchParentSize().clickable { if (canSelect) onToggle() })
        }
    }
}

/**
 * Action bar for selection mode; a null callback hides that action, while count only decides
 * whether a shown action is enabled.
 */
@Composable
fun SelectionActionBar(
    count: Int,
    onClose: () -> Unit,
    onForward: (() -> Unit)?,
    onShare: (() -> Unit)?,
    onMoreInfo: (() -> Unit)?,
    isSharing: Boolean = false,
) {
    val ext = MaterialTheme.extended
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(28.dp))
            .background(ext.cardElevated)
            .border(1.dp, ext.glassBorder, RoundedCornerShape(28.dp))
            .padding(horizontal = 6.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Cancel is always enabled, so selection mode can be left even with zero messages picked.
        BarButton(Icons.Rounded.Close, tr("common.cancel", "Cancel"), true, onClose)
        Text(
            text = tr("chat.select.count_wa", "%s Selected", count.toString()),
            color = ext.inkStrong, fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.weight(1f).padding(start = 6.dp),
        )
        if (onMoreInfo != null) {
            // More is only enabled when exactly one message is selected.
            BarButton(Icons.Rounded.MoreHoriz, tr("chat.select.more", "More"), count == 1, onMoreInfo)
        }
        if (onShare != null) {
            if (isSharing) {
                // While sharing, a spinner takes the same 44dp box as the share button, so the
                // other controls keep their positions.
                Box(Modifier.size(44.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
                }
            } else {
                BarButton(Icons.Rounded.Share, tr("chat.action.share", "Share"), count > 0, onShare)
            }
        }
        if (onForward != null) {
            Spacer(Modifier.width(4.dp))
            // With count 0 the forward circle turns grey and its click is disabled.
            val filled = count > 0
            Box(
                modifier = Modifier.size(44.dp).clip(CircleShape)
                    .background(if (filled) MaterialTheme.colorScheme.primary else ext.inkHint.copy(alpha = 0.3f))
                    .clickable(enabled = filled, onClick = onForward),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.AutoMirrored.Rounded.Forward, tr("chat.action.forward", "Forward"), tint = Color.White, modifier = Modifier.size(22.dp))
            }
        }
    }
}

/**
 * Round 44dp icon button; when disabled it is not clickable and its icon is drawn faint.
 */
@Composable
private fun BarButton(icon: ImageVector, label: String, enabled: Boolean, onClick: () -> Unit) {
    val ext = MaterialTheme.extended
    Box(
        modifier = Modifier.size(44.dp).clip(CircleShape).clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = label, tint = if (enabled) ext.inkStrong else ext.inkHint.copy(alpha = 0.4f), modifier = Modifier.size(24.dp))
    }
}

/** A message is selectable once it has a server id, can be forwarded, and is not deleted, pending or failed. */
fun UiMessage.isSelectable(): Boolean =
    id > 0 && canForward && !isDeleted && !isPending && !isFailed

/**
 * Share the selected messages' text + attachments together.
 * Returns true if the chooser was started.
 */
suspend fun shareSelectedMessages(
    context: Context,
    messages: List<UiMessage>,
    resolve: suspend (String, String?) -> Pair<Uri, String>?,
): Boolean {
    // Sorting by id gives the shared text and files a fixed order, whatever order the messages
    // were selected in.
    val ordered = messages.sortedBy { it.id }
    // Null or blank texts are dropped; the rest are joined with a blank line between them.
    val text = ordered.mapNotNull { it.text?.takeIf { t -> t.isNotBlank() } }.joinToString("\n\n")
    // Attachments are resolved one at a time, and any for which resolve returns null are left out
    // of the share.
    val files = ordered.flatMap { it.attachments }
        .mapNotNull { resolve(it.url, it.fileName) }
    // Nothing to share means no chooser is started and the caller gets false.
    if (text.isBlank() && files.isEmpty()) return false

    // No files gives a plain text share, one file a single stream, and two or more files a
    // multiple-item share.
    val intent = when {
        files.isEmpty() -> Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        files.size == 1 -> Intent(Intent.ACTION_SEND).apply {
            // A single file is sent with the MIME type returned by resolve, and any text goes with
            // it as EXTRA_TEXT.
            type = files[0].second
            putExtra(Intent.EXTRA_STREAM, files[0].first)
            if (text.isNotBlank()) putExtra(Intent.EXTRA_TEXT, text)
        }
        else -> Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            val mimes = files.map { it.second }.distinct()
            type = when {
                mimes.size == 1 -> mimes[0]
                // singleOrNull is non-null only when every MIME type has the same part before the
                // slash.
                mimes.map { it.substringBefore('/') }.distinct().singleOrNull() != null ->
                    "${mimes[0].substringBefore('/')}/*"
                else -> "*/*"
            }
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map { it.first }))
            if (text.isNotBlank()) putExtra(Intent.EXTRA_TEXT, text)
        }
    }.apply { addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }

    // A chooser/launch failure is reported as false instead of propagating.
    return runCatching {
        // NEW_TASK lets the chooser start even when context is not an Activity.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    }.getOrElse { false }
}
