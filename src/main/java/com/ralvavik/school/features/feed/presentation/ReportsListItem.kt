/*
 * Renders one moderation report as a card in a lazy list. The class is built once with the whole
 * report list, the busy report ids, the theme colours and three callbacks, and it is then invoked
 * with each row index. Each call reads the report at that index and lays out a header with the
 * reason, reporter and time. An optional description and a target label follow, with a "View post"
 * link shown only for post targets. Two action pills at the bottom are disabled while that
 * report's id is in busyIds.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr

/**
 * All fields are read-only vals, so a card shows busyIds and loadingPost as they were when this
 * instance was built; new values appear only through a new instance.
 */
internal class ReportsListItem(
    private val items: List<com.ralvavik.school.features.feed.data.repository.FeedReport>,
    private val busyIds: Set<String>,
    private val ext: com.ralvavik.school.ui.theme.ExtendedColors,
    private val loadingPost: Boolean,
    private val onViewPost: (com.ralvavik.school.features.feed.data.repository.FeedReport) -> Unit,
    private val onDismiss: (com.ralvavik.school.features.feed.data.repository.FeedReport) -> Unit,
    private val onHide: (com.ralvavik.school.features.feed.data.repository.FeedReport) -> Unit
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, i: Int) {
        val report = items[i]
        // Disables both action pills below, so a report cannot be dismissed or removed again while
        // its id is still in busyIds.
        val isBusy = report.id in busyIds
        // clip comes before background so the fill gets the rounded corners; the border reuses the
        // 16dp shape, and padding is applied last so the content sits inside the border.
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(ext.cardElevated)
                .border(0.8.dp, ext.glassBorder, RoundedCornerShape(16.dp))
                .padding(12.dp)
        ) {
            androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.CenterVertically) {
                // Reason pill.
                androidx.compose.foundation.layout.Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(ext.dangerSoft)
                        .padding(horizontal = 8.dp, vertical = 3.dp)
                ) {
                    Text(
                        reasonLabel(report.reason),
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                androidx.compose.foundation.layout.Spacer(Modifier.width(8.dp))
                // With no reporterName the user id is shown with a hash instead, so user 42 gives
                // "by #42" under the fallback format.
                Text(
                    tr("social.moderation.report.by", "by %s", report.reporterName ?: "#${report.reportedByUserId}"),
                    color = ext.inkSub,
                    fontSize = 12.sp,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.weight(1f)
                )
                // The timestamp is only shown when createdAt is non-null.
                report.createdAt?.let {
                    Text(relativeTimeC(it), color = ext.inkHint, fontSize = 11.sp)
                }
            }
            // Null or blank descriptions are skipped, and the spacer sits inside let, so no gap is
            // left when there is no text.
            report.description?.takeIf { it.isNotBlank() }?.let {
                androidx.compose.foundation.layout.Spacer(Modifier.height(6.dp))
                Text(
                    it,
                    color = ext.inkMid,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    maxLines = 4,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis
                )
            }
            androidx.compose.foundation.layout.Spacer(Modifier.height(6.dp))
            // The target type gets an upper-case first letter, so targetType "comment" with
            // targetId 17 gives "Comment #17" under the fallback format.
            Text(
                tr(
                    "social.moderation.report.target",
                    "%s #%s",
                    report.targetType.replaceFirstChar { c -> c.uppercaseChar() },
                    report.targetId.toString()
                ),
                color = ext.inkHint,
                fontSize = 11.sp
            )
            // The match ignores case, so "post", "Post" and "POST" all show the link.
            if (report.targetType.equals("post", ignoreCase = true)) {
                androidx.compose.foundation.layout.Spacer(Modifier.height(6.dp))
                // loadingPost is a single flag for the whole list, so every post link switches to
                // the loading text and becomes unclickable at once.
                Text(
                    if (loadingPost) tr("common.loading", "Loading…") else tr("social.moderation.report.view", "View post"),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(
                            enabled = !loadingPost,
                            onClick = androidx.compose.runtime.remember(onViewPost, report) { { onViewPost(report) } }
                        )
                        .padding(vertical = 4.dp)
                )
            }
            androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
            androidx.compose.foundation.layout.Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Dismiss and Remove share the same enabled flag, so both are locked together for
                // a busy report.
                ActionPill(
                    modifier = Modifier.weight(1f),
                    icon = Icons.Rounded.Check,
                    label = tr("social.moderation.dismiss", "Dismiss"),
                    bg = ext.glassFill,
                    fg = ext.inkStrong,
                    enabled = !isBusy,
                    onClick = androidx.compose.runtime.remember(onDismiss, report) { { onDismiss(report) } }
                )
                // The "hide" key falls back to "Remove", and a click passes this report to onHide.
                ActionPill(
                    modifier = Modifier.weight(1f),
                    icon = Icons.Rounded.Close,
                    label = tr("social.moderation.hide", "Remove"),
                    bg = ext.dangerSoft,
                    fg = MaterialTheme.colorScheme.error,
                    enabled = !isBusy,
                    onClick = androidx.compose.runtime.remember(onHide, report) { { onHide(report) } }
                )
            }
        }
    }
}
