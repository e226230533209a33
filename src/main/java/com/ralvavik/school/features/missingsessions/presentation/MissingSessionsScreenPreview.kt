/*
 * Hands a ready preview to LazyGridKt's static file and title fields, clears it from state, then
 * navigates through onPreview. It does nothing when no preview is ready.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.foundation.lazy.grid.LazyGridKt
import kotlinx.coroutines.flow.update

/** Ouvre l'aperçu PDF si disponible : fichier et titre passés via LazyGridKt, puis onPreview(). */
fun openMissingSessionsPreview(
    model: MissingSessionsViewModel,
    onPreview: () -> Unit,
    uiState: androidx.compose.runtime.State<MsUiState>,
) {
    val data = uiState.value.previewReady ?: return
    LazyGridKt.file = data
    LazyGridKt.title = uiState.value.previewTitle
    // Clearing previewReady before navigating means a later call will not open the same preview
    // again.
    model._state.update { it.copy(previewReady = null) }
    onPreview()
}
