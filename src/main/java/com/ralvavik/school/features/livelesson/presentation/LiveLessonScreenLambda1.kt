/*
 * Returns a row-scoped composable that draws one Text label chosen by classId. Each label passes a
 * key and a fallback string to tr or lt. Some labels also set the color to Blue or LiveRed and
 * change the font size. The lambda keeps classId, so each call yields a lambda that always shows
 * the same label.
 */
package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr

internal fun LiveLessonScreenLambda1(classId: Int): @Composable RowScope.() -> Unit = {
    when (classId) {
        0 -> Text(
            text = tr("common.back", "Back"),
            color = Blue,
            fontSize = 16.sp,
        )
        // Branches 1, 7 and 9 render identical plain Cancel text with no color or size set.
        1 -> Text(text = tr("common.cancel", "Cancel"))
        2 -> Text(
            text = lt("live.leave", "Leave"),
            color = LiveRed,
        )
        3 -> Text(text = tr("ll.stay", "Stay"))
        4 -> Text(
            text = lt("live.check_show_answer", "Show answer"),
            color = Blue,
            fontSize = 13.sp,
        )
        5 -> Text(
            text = lt("meeting.end", "End for everyone"),
            color = LiveRed,
        )
        6 -> Text(text = lt("meeting.leave", "Leave"))
        7 -> Text(text = tr("common.cancel", "Cancel"))
        8 -> Text(
            text = lt("live.end", "End lesson"),
            color = LiveRed,
        )
        9 -> Text(text = tr("common.cancel", "Cancel"))
        else -> Text(
            text = lt("meeting.remove", "Remove from the meeting"),
            color = LiveRed,
        )
    }
}
