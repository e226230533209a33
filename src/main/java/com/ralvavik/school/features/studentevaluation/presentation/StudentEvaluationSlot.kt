/*
 * Supplies three composable slot bodies and picks one by classId: a column scope that shows the
 * history sheet for the captured row, a row scope that shows the confirm label colored by the
 * confirm state, and a lazy item scope that shows the subjects header. Each branch casts the
 * untyped arguments to its scope, composer and change flags, and returns early when recomposition
 * can be skipped. The types of state and capturedValue differ per branch, so each cast holds only
 * for the matching classId.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.ralvavik.school.localization.tr

// Shared content slot: 0 = history bottom sheet, 1 = confirm button label, otherwise the "My subjects" header.
private class StudentEvaluationSlot(
    private val classId: Int,
    private val state: Any?,
    private val capturedValue: Any?,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (classId) {
            0 -> {
        val scope = p1 as ColumnScope
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // When the flags masked with 0x11 equal 0x10 and the composer is skipping, the group is
        // skipped and the sheet keeps its last output.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The history list, loading flag and error are read fresh from the UI state each time this
        // body runs.
        val ui = (state as MutableState<StudentEvaluationUiState>).value
        EvHistorySheet(
            capturedValue as EvRow,
            ui.history,
            ui.historyLoading,
            ui.historyError,
        )
    
            }
            1 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Here state holds the current confirm value, which may be null.
        val s = state as EvConfirm?
        val boxVal = s
        // SaveNoLevel and RestNoProblems color the label Blue; every other value, null included,
        // gives L3.
        val euroTxt = when (boxVal) {
            is EvConfirm.SaveNoLevel, is EvConfirm.RestNoProblems -> Blue
            else -> L3
        }
        Text(
            text  = capturedValue as String,
            color = euroTxt,
        )
    
            }
            else -> {
        val scope = p1 as LazyItemScope
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // With three subjects and capturedValue "X" this reads "My subjects · 3  ·  X"; a null
        // capturedValue drops the last part.
        EvSectionHeader(
            tr("subjeval.my_subjects", "My subjects") +
                " · ${(state as MutableState<StudentEvaluationUiState>).value.subjects.size}" +
                ((capturedValue as String?)?.let { "  ·  $it" } ?: ""),
        )
    
            }
        }
    }
}
