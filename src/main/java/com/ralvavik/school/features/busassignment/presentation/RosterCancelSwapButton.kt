/*
 * Shows a text button that ends swap picking by setting the shared swapPicking state to false, so
 * any composable reading that state reacts on the next recomposition.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Bouton Annuler du sélecteur de switch. */
internal class RosterCancelSwapButton(
        private val swapPicking: MutableState<Boolean>,
) {
        @Composable
        operator fun invoke() {
                // The button content is a fixed composable lambda supplied from outside this
                // class.
                TextButton(
                        onClick = { swapPicking.value = false },
                        content = `ComposableSingletons$BusAssignmentScreenKt`.`lambda-24`,
                )
        }
}
