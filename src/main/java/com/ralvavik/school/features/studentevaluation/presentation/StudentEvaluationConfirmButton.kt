/*
 * Renders the confirm button of a dialog, which runs the pending EvConfirm action on the view
 * model and then closes the dialog.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
private fun StudentEvaluationConfirmButton(
    c: EvConfirm, vm: StudentEvaluationViewModel, onBack: () -> Unit,
    confirm: MutableState<EvConfirm?>, yes: String,
) {
    // The action runs first, then the dialog closes, and only SaveAndBack then calls onBack to
    // leave the screen.
    val onClick = remember(c, vm, onBack) {
        { c.onConfirm(vm); confirm.value = null; if (c is EvConfirm.SaveAndBack) onBack() }
    }
    TextButton(onClick = onClick) { Text(yes) }
}
