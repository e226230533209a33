/*
 * Brings a pending jump target's student row into view, focuses that cell's requester, then clears
 * the target. The effect reruns when either the target or the table changes.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.semestermarks.domain.SmKey

@Composable
private fun SemesterMarksJumpEffect(
    s: State<SemesterMarksUiState>,
    listState: LazyListState,
    requesterMap: MutableMap<SmKey, FocusRequester>,
    jumpTo: MutableState<SmKey?>,
) {
    val density = LocalDensity.current
    // Keying on the table as well lets a jump requested before the table loads run once it
    // arrives.
    LaunchedEffect(jumpTo.value, s.value.table) {
        val want = jumpTo.value ?: return@LaunchedEffect
        val table = s.value.table ?: return@LaunchedEffect
        val studentIdx = table.students.indexOfFirst { it.studentId == want.studentId }
        if (studentIdx >= 0) {
            val itemKey = "s${want.studentId}"
            // Keep the row clear of the bottom 150dp of the viewport.
            val floatingChromePx = with(density) { 150.dp.roundToPx() }
            val visible = listState.layoutInfo.visibleItemsInfo.find { it.key == itemKey }
            if (visible == null) {
                // An off-screen row has no known offset, so the list jumps straight to list
                // position student index plus two.
                listState.scrollToItem(studentIdx + 2)
            } else {
                // Example: a viewport end of 2000 px with 420 px of chrome gives 1580, so a row
                // ending at 1700 scrolls down 120 px.
                val visibleEnd = listState.layoutInfo.viewportEndOffset - floatingChromePx
                val itemEnd = visible.offset + visible.size
                if (itemEnd > visibleEnd) {
                    listState.animateScrollBy((itemEnd - visibleEnd).toFloat())
                } else if (visible.offset < listState.layoutInfo.viewportStartOffset) {
                    listState.animateScrollBy((visible.offset - listState.layoutInfo.viewportStartOffset).toFloat())
                }
            }
        }
        // Waits one frame so the row is composed before focus is requested.
        withFrameNanos {}
        // A missing or failing requester is ignored. The target is still cleared.
        runCatching { requesterMap[want]?.requestFocus() }
        jumpTo.value = null
    }
}
