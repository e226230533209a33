/*
 * EndedArea takes the call's UI state, a success flag and message, post-call actions and callbacks
 * for redial, rating, feedback and selection, but its body is empty, so it draws nothing.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.features.calls.call.CallUi

@Composable
fun EndedArea(
    ui: CallUi,
    onRedial: () -> Unit,
    onBackToHome: () -> Unit,
    onViewDetails: () -> Unit,
    onRate: (CallQuality, String) -> Unit,
    onDone: () -> Unit,
    onFeedback: (CallFeedback) -> Unit,
    isSuccess: Boolean,
    message: String,
    items: List<PostCallAction>,
    onSelect: (PostCallAction) -> Unit
) {
}
