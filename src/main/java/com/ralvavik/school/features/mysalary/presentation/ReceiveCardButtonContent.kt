/*
 * Renders a text button that calls onAnswer with id, false and the current reason, then clears
 * askReasonFor and sets changing to false, closing the prompt.
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Confirm button of the reason prompt; enabled once a reason is typed and no answer is in progress.
internal class ReceiveCardButtonContent(
    private val answering: Boolean,
    private val changing: MutableState<Boolean>,
    private val onAnswer: Function3<Int, Boolean, String, Unit>,
    private val id: Int,
    private val reason: MutableState<String>,
    private val askReasonFor: MutableState<Int?>,
    private val label: @Composable RowScope.() -> Unit,
) {
    @Composable
    operator fun invoke() {
        // A blank or whitespace-only reason keeps the button disabled, and so does an answer
        // already in progress.
        val enabled = reason.value.isNotBlank() && !answering
        // The click lambda is remembered per changing, onAnswer, id and reason, and reads
        // reason.value only when clicked, so later typing is used without rebuilding it.
        val onClick = remember(changing, onAnswer, id, reason) {
            {
                onAnswer(id, false, reason.value)
                askReasonFor.value = null
                changing.value = false
            }
        }
        // The caller-supplied label is drawn as the button's content.
        TextButton(onClick = onClick, enabled = enabled, content = label)
    }
}
