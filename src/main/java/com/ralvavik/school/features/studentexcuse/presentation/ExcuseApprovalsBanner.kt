/*
 * Renders a full-width, tappable card showing how many excuses are waiting, driven by a count the
 * view model exposes as a StateFlow. The composable collects that count and asks the view model to
 * load once on entering composition. It then picks colour, icon, text and font weight from whether
 * the count is above zero. A tap sets the shared pending flag on OpenExcuseApprovals first and
 * only then invokes the caller's callback.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.HourglassEmpty
import androidx.compose.material.icons.rounded.TaskAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.tr

/**
 * Banner for the teacher-approval queue of excuses.
 *
 * Visibility model:
 *  - negative count → the composable emits nothing at all;
 *  - count = 0 → quiet single-line indicator ("nothing waiting");
 *  - count ≥ 1 → full orange attention card with the exact count.
 *
 * Tapping flags [OpenExcuseApprovals] as pending and calls [onOpen] (the caller wires the
 * navigation).
 */
@Composable
fun ExcuseApprovalsBanner(
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
    model: ExcuseApprovalsBannerViewModel = hiltViewModel(),
) {
    val waiting by model.waiting.collectAsState()

    // Keyed on Unit, load runs once per entry into composition, not on each recomposition. It sits
    // above the early return so the effect still launches while the count is negative.
    LaunchedEffect(Unit) { model.load() }

    // Negative count → render nothing.
    if (waiting < 0) return

    val isAlert = waiting > 0
    // For example, waiting = 3 gives the orange accent, the hourglass icon and bold text, while
    // waiting = 0 gives the theme's muted colour, the task-done icon and semi-bold text.
    val accent = if (isAlert) Color(0xFFF97316) else MaterialTheme.colorScheme.onSurfaceVariant

    // Clip comes before background so the tint follows the rounded corners, and clickable comes
    // before padding so the padded area is tappable too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(accent.copy(alpha = 0.12f))
            .border(1.dp, accent.copy(alpha = 0.45f), RoundedCornerShape(14.dp))
            .clickable {
                // Flag the pending excuse-approvals navigation before handing off to the caller.
                OpenExcuseApprovals.pending = true
                // The flag is already true by the time the callback runs.
                onOpen()
            }
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both icons are decorative, so they carry no content description and the text alone
        // describes the card.
        Icon(
            imageVector = if (isAlert) Icons.Rounded.HourglassEmpty else Icons.Rounded.TaskAlt,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = accent,
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = if (isAlert) {
                // The %d in the translated template takes the waiting count.
                String.format(tr("excuse.waiting_banner", "%d excuse(s) waiting for your approval"), waiting)
            } else {
                tr("excuse.approvals_none", "Excuse approvals · nothing waiting")
            },
            modifier = Modifier.weight(1f),
            color = accent,
            fontSize = 14.sp,
            fontWeight = if (isAlert) FontWeight.Bold else FontWeight.SemiBold,
        )
        // The weighted text fills the remaining width, which pushes this arrow to the end.
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowRight,
            contentDescription = null,
            tint = accent,
        )
    }
}
