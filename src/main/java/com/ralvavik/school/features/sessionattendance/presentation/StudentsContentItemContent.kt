/*
 * Renders one student row of the grid by position: it reads the item at that index, derives
 * presence from its status and sends checkbox changes to onSetStatus with the student id, not the
 * grid index.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.sessionattendance.domain.model.StudentAttendanceItem

internal class StudentsContentItemContent(
    private val items: List<StudentAttendanceItem>,
    private val onSetStatus: (Int, Boolean) -> Unit,
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    @Suppress("FunctionName", "ComposableLambdaParameterNaming")
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Presence holds only when status equals this exact string; any other value counts as not
        // present.
        val isPresent = item.status == "\u062d\u0627\u0636\u0631"
        val fullName = item.fullName
        val rowNumber = item.rowNumber
        // Keyed on onSetStatus and item, so the lambda is rebuilt when either changes and never
        // sends an earlier student's id.
        val onCheckedChange = remember(onSetStatus, item) {
            { checked: Boolean -> onSetStatus(item.studentId, checked) }
        }
        StudentRow(
            fullName = fullName,
            rowNumber = rowNumber,
            isPresent = isPresent,
            onCheckedChange = onCheckedChange,
        )
    }
}
