/*
 * Builds the top block of the teacher's points grid as a centered, full-width column of up to
 * three independent parts, each with its own check: a timer pill while a timer total is set, a
 * picked-student count in select mode, and a note when the board has no students.
 * ClassPointsBoardLambda0 adds this as one full-span item only when one of these checks holds, so
 * there the column is never empty.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.classpoints.domain.ClassBoard
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.localization.tr

/** The teacher board header: the running timer, the selected count in select mode and a note for an empty class. */
@Composable
internal fun ClassPointsBoardHeader(
    timerTotal: Int,
    colors: GlassColors,
    timerEndsAt: Long,
    onTimerDone: () -> Unit,
    onStopTimer: () -> Unit,
    state: ClassPointsUiState,
    ios: CpIos,
    board: ClassBoard,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A zero or negative total hides the pill; the end time and both callbacks go to TimerPill
        // unchanged.
        if (timerTotal > 0) {
            TimerPill(colors, timerEndsAt, onTimerDone, onStopTimer)
        }
        // The count is the size of state.picked put into the translated text by plain replacement,
        // so a translation must keep the literal %s; with 3 picked, "%s selected" becomes "3
        // selected".
        if (state.selectMode) {
            Text(
                text = tr("cp.n_selected", "%s selected").replace("%s", state.picked.size.toString()),
                color = ios.muted,
                fontSize = 13.sp,
            )
        }
        if (board.students.isEmpty()) {
            Text(
                text = tr("cp.no_students", "No students in this class."),
                modifier = Modifier.padding(top = 12.dp),
                color = ios.muted,
                fontSize = 14.sp,
            )
        }
    }
}
