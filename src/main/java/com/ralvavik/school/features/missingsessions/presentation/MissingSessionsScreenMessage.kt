/*
 * Shows each pending state message once as a long Toast, then clears it from state.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.update

// ────────────────────────────────────────────────────────────────────
//  MESSAGE — Toast
// ────────────────────────────────────────────────────────────────────

@Composable
fun Messageghost(context: android.content.Context,
                  uiState: androidx.compose.runtime.State<MsUiState>,
                  model: MissingSessionsViewModel) {
    // Because the effect is keyed on the message, it restarts whenever the message changes.
    // Clearing it to null restarts the effect too, but the null check makes that pass do nothing.
    LaunchedEffect(uiState.value.message) {
        val m = uiState.value.message
        if (m != null) {
            android.widget.Toast.makeText(context, m, android.widget.Toast.LENGTH_LONG).show()
            model._state.update { it.copy(message = null) }
        }
    }
}
