/*
 * Renders a Cancel text button whose click only clears the shared swap target to null, so no view
 * model call is made and no swap is requested.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.ralvavik.school.features.busassignment.domain.model.BusDriver

internal class RosterCancelButton(
    private val swapTarget: MutableState<BusDriver?>,
) {
    @Composable
    operator fun invoke() {
        // The caller owns this state; the button only writes to it.
        TextButton(
            onClick = {
                swapTarget.value = null
            },
            content = { Text(text = "Cancel") },
        )
    }
}
