/*
 * Collects the view model's event flow until the calling coroutine is cancelled, turning each
 * event into a message plus a tint flag written to toastPositive before the snackbar appears.
 * Showing is launched in scope, not awaited, so collection keeps going while a snackbar is up. The
 * current snackbar is dismissed first so that the newest message replaces it.
 */
package com.ralvavik.school.features.classpoints.presentation

import android.view.View
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

// Turns view-model events into snackbar feedback. A non-empty give shows an
// Undo snackbar for up to 6s (with a haptic tick); choosing Undo retracts the
// given points. Every other event shows a plain snackbar.
internal suspend fun collectClassPointEvents(
    viewModel: ClassPointsViewModel,
    snackbar: SnackbarHostState,
    scope: CoroutineScope,
    redeemedText: String,
    toastPositive: MutableState<Boolean?>,
    view: View,
    undoText: String,
    keyTexts: MutableState<Map<String, String>>
) {
    viewModel.events.collect { event ->
        val (text, positive) = when (event) {
            is com.ralvavik.school.features.classpoints.presentation.CpEvent.Key ->
                (keyTexts.value[event.key] ?: event.fallback) to null
            is com.ralvavik.school.features.classpoints.presentation.CpEvent.Gave -> {
                // A give with no point IDs has nothing to undo, so it falls through to the
                // plain-snackbar path below.
                if (event.pointIds.isNotEmpty()) {
                    toastPositive.value = event.positive
                    snackbar.currentSnackbarData?.dismiss()
                    runCatching {
                        // HapticFeedbackConstants.CONFIRM
                        view.performHapticFeedback(16)
                    }
                    // Launched so that the up-to-6s wait never stalls the collector.
                    scope.launch {
                        // The snackbar itself stays indefinitely; the Undo
                        // offer is limited to 6s by the timeout.
                        val result = withTimeoutOrNull(6000L) {
                            // If 6s pass, withTimeoutOrNull cancels this call and returns null,
                            // which never matches ActionPerformed.
                            snackbar.showSnackbar(
                                message = event.text,
                                actionLabel = undoText,
                                duration = SnackbarDuration.Indefinite
                            )
                        }
                        // Being dismissed by a newer event returns Dismissed, so no undo happens.
                        if (result == SnackbarResult.ActionPerformed
                            && event.pointIds.isNotEmpty()
                        ) {
                            viewModel.undoGive(event.pointIds)
                        }
                    }
                    // Skips the shared tail below, which would show a second snackbar.
                    return@collect
                }
                event.text to event.positive
            }
            is com.ralvavik.school.features.classpoints.presentation.CpEvent.Redeemed ->
                "$redeemedText · ${event.what}" to true
            is com.ralvavik.school.features.classpoints.presentation.CpEvent.Text -> event.text to null
        }
        // Key and Text events set null, and Redeemed always sets true.
        toastPositive.value = positive
        snackbar.currentSnackbarData?.dismiss()
        scope.launch { snackbar.showSnackbar(text) }
    }
}
