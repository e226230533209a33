/*
 * Supplies the localized label for one segment of the register mode switch.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr

/** Mode segment label on a single line with ellipsis. */
@Composable
private fun ModeSegmentLabel(rm: RegisterMode) {
    // Every mode other than Day gets the Month label. The text stays on one line and is cut with
    // an ellipsis when the segment is narrow.
    Text(
        if (rm == RegisterMode.Day) tr("register.day", "Day") else tr("register.month", "Month"),
        fontSize = 12.sp,
        maxLines = 1, softWrap = false,
        overflow = TextOverflow.Ellipsis
    )
}
