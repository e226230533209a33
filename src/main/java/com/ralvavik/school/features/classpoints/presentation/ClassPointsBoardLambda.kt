package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope

import com.ralvavik.school.features.classpoints.domain.ClassBoard
import com.ralvavik.school.features.teacherplan.presentation.GlassColors

/** Content of the teacher's class-points grid: a header, the whole-class row and one tile per student. */
internal class ClassPointsBoardLambda0(
    private val timerTotal: Int,
    private val state: ClassPointsUiState,
    private val board: ClassBoard,
    private val colors: GlassColors,
    private val timerEndsAt: Long,
    private val onTimerDone: () -> Unit,
    private val onStopTimer: () -> Unit,
    private val ios: CpIos,
    private val onWhatsNew: () -> Unit,
    private val onStudentAction: (CbStudent) -> Unit,
) : (LazyGridScope) -> Unit {

    override fun invoke(content: LazyGridScope) {
        // Header only when it has something to show: a running timer, select mode or an empty class.
        if (timerTotal > 0 || state.selectMode || board.students.isEmpty()) {
            // The fixed keys "head" and "whole" share the key space with student ids, so a
            // studentId equal to either would clash with them.
            content.item(key = "head", span = { GridItemSpan(maxLineSpan) }) {
                ClassPointsBoardHeader(
                    timerTotal, colors, timerEndsAt, onTimerDone, onStopTimer,
                    state, ios, board,
                )
            }
        }
        // Whole-class row, left out for read-only classes.
        if (!state.readOnlyClass) {
            content.item(key = "whole") {
                CpWholeClassRow(board, ios, state, onWhatsNew)
            }
        }
        val students = board.students
        // Each studentId must be unique within the class, because the lazy grid rejects duplicate
        // keys. classId 0 selects the item-only key form and a null content type.
        content.items(
            count = students.size,
            key = ClassPointsBoardItemKeys({ student: CbStudent -> student.studentId }, students, 0),
            span = null,
            contentType = ClassPointsBoardItemTypes(0, students),
        ) { idx ->
            CpStudentTile(
                student = students[idx],
                colors = colors,
                ios = ios,
                uiState = state,
                onAction = onStudentAction,
            )
        }
    }
}
