package com.ralvavik.school.features.timetable.presentation

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.update

// Surface a failed PDF generation as a toast — distinct from the load error that blanks the screen.
internal fun showPdfError(state: MutableState<TimetableUiState>, context: Context, model: TimetableViewModel) {
    val msg = state.value.pdfError ?: return
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    // Cleared after showing so the toast appears once per error, not on every recomposition.
    model._state.update { it.copy(pdfError = null) }
}
