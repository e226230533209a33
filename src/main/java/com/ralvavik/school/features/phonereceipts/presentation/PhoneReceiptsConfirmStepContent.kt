/*
 * Composable lambda that draws ConfirmStep for the given state and model and forwards onConfirm as
 * its confirm action.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

internal class PhoneReceiptsConfirmStepContent(
    private val state: PrUiState,
    private val model: PhoneReceiptsViewModel,
    private val onConfirm: () -> Unit,
    private val flags: Int,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // flags is passed with bit 0 forced on, so 2 becomes 3 and 3 stays 3.
        ConfirmStep(
            state,
            model,
            onConfirm,
            composer,
            AnchoredGroupPath.updateChangedFlags(flags or 1),
        )
    }
}
