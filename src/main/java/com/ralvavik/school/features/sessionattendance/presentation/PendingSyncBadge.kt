/*
 * Draws a rounded, tappable badge showing how many items are still pending upload, and draws
 * nothing when there are none. The composable gets its view model from Hilt and collects the view
 * model's count flow as Compose state. Each new count triggers a recomposition, so the badge
 * appears, updates or disappears on its own. The caller supplies only the tap action and an outer
 * modifier.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CloudUpload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Small badge shown when one or more captures are still waiting to upload.
 * Tapping it invokes [onClick].
 *
 * Hidden entirely when the count is zero.
 */
@Composable
fun PendingSyncBadge(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val viewModel: PendingSyncBadgeViewModel = hiltViewModel()
    // Starting at 0 keeps the badge hidden until the flow emits; an emission of 3 renders "3
    // pending".
    val count by viewModel.count.collectAsState(initial = 0)

    // The early return also hides any negative count, so nothing is laid out for such values.
    if (count <= 0) return

    // Clip comes before background so the tint fills only the rounded shape, and clickable comes
    // before padding so the whole padded pill is the tap target.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(999.dp))
            .background(BadgeColor.copy(alpha = 0.15f))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // No content description is given because the adjacent text already states the count.
        Icon(
            imageVector = Icons.Rounded.CloudUpload,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = BadgeColor,
        )
        Text(
            "$count pending",
            color = BadgeColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Shared by the icon and the text, and used at 15% alpha for the badge background.
 */
private val BadgeColor = Color(0xFFD97706)
