/*
 * Picks a bold send label by reading the picked snapshot list, so the label recomposes when
 * targets are added or removed.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.font.FontWeight
import com.ralvavik.school.localization.tr

/**
 * Send-button label. Shows the number of picked targets once any are
 * selected.
 */
@Composable
internal fun RowScope.SendButtonLabel(
    picked: SnapshotStateList<ForwardTarget>,
) {
    // The count goes in by replacing every "%d" in the translated text, so three picked targets
    // turn "Send to %d" into "Send to 3".
    val label = if (picked.isEmpty()) tr("common.send", "Send")
    else tr("chat.forward.send_n", "Send to %d").replace("%d", picked.size.toString())
    Text(label, fontWeight = FontWeight.Bold)
}
