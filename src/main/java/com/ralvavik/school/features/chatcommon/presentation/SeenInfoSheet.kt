/*
 * Shows a Material 3 bottom sheet with delivery details for one sent message: an optional
 * sent-time row and a seen-status row. SeenInfoSheet builds a header with a close button, then
 * passes each row's icon, tint and text to InfoRow, which draws a tinted circular badge beside a
 * title and an optional detail line. Both rows get their times from seenAtLabel, which formats an
 * Instant in the device's default zone with the localized "today at" prefix.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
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
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** "Mar 4, 2:07 PM" in the user's zone (used for timestamps from earlier days). */
private val seenFmt: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, h:mm a", Locale.ENGLISH)

/** Timestamp label: today's shown as "[today] <time>", older days as a date; empty when null. */
fun seenAtLabel(at: Instant?, today: String): String = at?.let {
    // The comparison uses the system default zone on both sides, since LocalDate.now() reads that
    // zone too; a time from just before local midnight shows as a dated label from the next day
    // on.
    val zdt = it.atZone(ZoneId.systemDefault())
    // For today the label is the prefix plus chatTime's output; for older days seenFmt gives a
    // label like "Mar 4, 2:07 PM". A null Instant falls through to the empty string, which InfoRow
    // then hides.
    if (zdt.toLocalDate() == LocalDate.now()) "$today ${chatTime(it)}" else zdt.format(seenFmt)
} ?: ""

/**
 * Bottom sheet for a sent message: when it was sent (if [sentAt] is known) and whether
 * [readerName] has seen it, with the time it was read.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeenInfoSheet(
    readAt: Instant?,
    readerName: String?,
    onDismiss: () -> Unit,
    sentAt: Instant? = null,
) {
    val ext = MaterialTheme.extended
    // With skipPartiallyExpanded the sheet opens fully instead of stopping at a half-height state.
    val sheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Read state comes only from whether readAt is present; a readerName alone never marks the
    // message as seen.
    val seen = readAt != null
    val today = tr("chat.seen.today", "today at")

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheet,
        containerColor = ext.cardElevated,
    ) {
        Column(Modifier.fillMaxWidth().padding(bottom = 28.dp)) {
            Row(
                Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Rounded.DoneAll,
                    null,
                    Modifier.size(20.dp),
                    tint = ChatTokens.tgBlue,
                )
                Spacer(Modifier.width(8.dp))
                // Weight 1f lets the title fill the space between the icon and the close button,
                // which pushes the button to the row's end.
                Text(
                    tr("chat.seen.title", "Message info"),
                    Modifier.weight(1f),
                    color = ext.inkStrong,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                RoundIconButton(Icons.Rounded.Close, onDismiss, ext.inkMid)
            }
            HorizontalDivider(color = ext.glassBorder)
            Spacer(Modifier.height(8.dp))

            // Sent row, only when the send time is known.
            sentAt?.let { InfoRow(Icons.Rounded.Check, ChatTokens.tgGreen, tr("chat.seen.sent", "Sent"), seenAtLabel(it, today)) }

            // Seen status row: who read it and when, or a hint while it is still unread.
            val detailText: String
            // Each of these vals is assigned once in each branch below, so the compiler treats all
            // three as definitely assigned before InfoRow uses them.
            val checksTint: Color
            val statusText: String
            if (seen) {
                checksTint = ChatTokens.tgBlue
                // A null or blank name falls back to the localized "Someone", so the title never
                // reads "Seen by" with nothing after it.
                val who = readerName?.takeIf { it.isNotBlank() } ?: tr("common.someone", "Someone")
                statusText = tr("chat.seen.seen_by", "Seen by %s", who)
                // readAt is non-null here because seen was derived from it, so this label is never
                // empty.
                detailText = seenAtLabel(readAt, today)
            } else {
                checksTint = ext.inkHint
                statusText = tr("chat.seen.not_yet", "Not seen yet")
                detailText = tr("chat.seen.pending_hint", "You'll see the time once it's read")
            }
            InfoRow(Icons.Rounded.DoneAll, checksTint, statusText, detailText)
        }
    }
}

@Composable
private fun InfoRow(icon: ImageVector, tint: Color, title: String, detail: String) {
    val ext = MaterialTheme.extended
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This Row centers the icon inside a 36dp circle whose background is the same tint at 14%
        // alpha, a faint version of the icon color.
        Row(
            Modifier.size(36.dp).clip(CircleShape).background(tint.copy(alpha = 0.14f)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) { Icon(icon, null, Modifier.size(18.dp), tint = tint) }
        Spacer(Modifier.width(14.dp))
        Column {
            Text(title, color = ext.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            // Blank details are skipped, so an empty time from seenAtLabel gives a one-line row
            // instead of an empty gap.
            if (detail.isNotBlank()) Text(detail, color = ext.inkSub, fontSize = 12.sp)
        }
    }
}
