/*
 * Renders a Swap text button that clears the shared swap target and then asks the view model to
 * trade students with the given driver.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.ralvavik.school.features.busassignment.domain.model.BusDriver

internal class RosterSwapConfirmButton(
    private val model: BusAssignmentViewModel,
    private val driver: BusDriver,
    private val swapTarget: MutableState<BusDriver?>,
) {
    @Composable
    operator fun invoke() {
        // The driver comes from the constructor, not from swapTarget, so clearing the state first
        // does not change who is swapped.
        TextButton(
            onClick = {
                swapTarget.value = null
                model.swapStudentsWith(driver)
            },
            content = { Text(text = "Swap") },
        )
    }
}
