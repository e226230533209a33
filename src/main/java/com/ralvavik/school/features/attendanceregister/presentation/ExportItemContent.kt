/*
 * Lays out one export item in a lazy list: a full-width box with 12 dp of top padding and the
 * export card centred at its top. Every constructor value is passed unchanged to
 * ExportCardContent, which is rebuilt on each recomposition and given the box's constraints scope.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.ui.theme.ExtendedColors

internal class ExportItemContent(
    private val ext: ExtendedColors,
    private val viewModel: AttendanceRegisterViewModel,
    private val state: State<RegisterUiState>,
    private val colorScheme: ColorScheme,
    private val dateOpenState: MutableState<Boolean>,
    private val allClassesState: MutableState<Boolean>,
    private val canExport: Boolean,
 ) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // propagateMinConstraints = false lets the card keep its own size instead of being
        // stretched to the box's minimum width.
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            contentAlignment = Alignment.TopCenter,
            propagateMinConstraints = false,
        ) {
            ExportCardContent(
                ext,
                viewModel,
                state,
                colorScheme,
                dateOpenState,
                allClassesState,
                canExport,
            ).invoke(this)
        }
    }
}
