/*
 * Draws the status banner shown above the saves list: a rounded row with a tinted icon badge, a
 * headline and a hint line, followed by a 10dp spacer. Every choice comes from three inputs read
 * during composition: pendingCount, the network string from ProblemLog.network(), and whether rows
 * holds any entries. Because rows is a MutableState read through .value, replacing its list
 * recomposes the banner.
 */
package com.ralvavik.school.features.saves

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.HourglassTop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.problems.ProblemLog
import com.ralvavik.school.features.problems.Amber
import com.ralvavik.school.features.problems.Green
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Rows is only checked for emptiness, so its element type never matters; the out projection lets
 * callers pass a state holding a list of any type.
 */
@Composable
internal fun LazyItemScope.ProblemsBanner(
    cellColor: Color,
    pendingCount: Int,
    colors: ExtendedColors,
    rows: MutableState<out List<*>>,
) {
    // Only the exact string "offline" selects the offline icon and hint; any other value is
    // treated as being online.
    val network = ProblemLog.network()
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(cellColor)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Pending items while offline get the cloud-off icon; otherwise waiting vs. all clear.
        val (iconVector, iconColor) =
            if (pendingCount > 0 && network == "offline") {
                // Example: pendingCount 3 with network "offline" gives the amber cloud-off icon,
                // pendingCount 3 with any other network gives the amber hourglass, and
                // pendingCount 0 gives the green check whatever the network.
                Icons.Rounded.CloudOff to Amber
            } else if (pendingCount > 0) {
                Icons.Rounded.HourglassTop to Amber
            } else {
                Icons.Rounded.CheckCircle to Green
            }
        // The badge is a 36dp circle filled with the chosen icon color at 14% alpha, so badge and
        // icon always share one hue.
        Box(
            Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(iconColor.copy(alpha = 0.14f)),
            contentAlignment = Alignment.Center,
        ) {
            // With a null contentDescription, accessibility services skip the icon and the
            // headline text carries the status.
            Icon(
                imageVector = iconVector,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = iconColor,
            )
        }
        Spacer(Modifier.width(12.dp))
        // Weight 1 gives the text column all the width left after the 36dp badge and the 12dp
        // spacer.
        Column(Modifier.weight(1f)) {
            // The pending count is checked before rows: with pendingCount 2 the headline is "2
            // waiting to send" even if rows is empty, while with 0 pending an empty rows gives "No
            // problems" and a non-empty one "All sent to the school".
            val text =
                if (pendingCount > 0) {
                    tr("problems.row.waiting", "%s waiting to send", pendingCount.toString())
                } else if (rows.value.isEmpty()) {
                    tr("problems.row.none", "No problems \u2713")
                } else {
                    tr("problems.all_sent", "All sent to the school \u2713")
                }
            Text(
                text = text,
                color = colors.inkStrong,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The hint uses the same offline test as the icon, so the offline hint only ever
            // appears together with the cloud-off icon.
            val text2 =
                if (pendingCount > 0 && network == "offline") {
                    tr(
                        "problems.offline_hint",
                        "No internet now - they are sent automatically when it comes back.",
                    )
                } else {
                    tr(
                        "problems.hint",
                        "Problems are sent to the school automatically when you have internet.",
                    )
                }
            Text(
                text = text2,
                color = colors.inkHint,
                fontSize = 12.5.sp,
            )
        }
    }
    // The gap after the banner is part of this item, so callers need not add one before the next
    // list item.
    Spacer(Modifier.height(10.dp))
}
