/*
 * Renders the PDF export button: an outlined 46 dp button whose content comes from PdfButtonLabel
 * and whose click asks the view model for a sheet.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PdfButton(
    private val viewModel: AttendanceRegisterViewModel,
    private val allClassesState: MutableState<Boolean>,
    private val canExport: Boolean,
    private val state: State<RegisterUiState>,
) {
    @Composable
    operator fun invoke(m: Modifier) {
        OutlinedButton(
            onClick = { fetchSheetOnClick(viewModel, allClassesState) },
            modifier = m.height(46.dp),
            enabled = canExport,
            shape = RoundedCornerShape(14.dp),
            contentPadding = PaddingValues(horizontal = 8.dp),
            content = { PdfButtonLabel(state).invoke(this) },
        )
    }

    /**
     * allClasses.value is read at click time, so the current toggle is sent rather than the value
     * at composition; false as the second argument is what sets this call apart from
     * PreviewButton's.
     */
    private fun fetchSheetOnClick(
        viewModel: AttendanceRegisterViewModel,
        allClasses: MutableState<Boolean>,
    ) {
        viewModel.fetchSheet(allClasses.value, false)
    }
}
