/*
 * Composable lambda that draws DoneStep from the state and model and hands it separate back and
 * done callbacks.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

internal class PhoneReceiptsDoneStepContent(
    private val state: PrUiState,
    private val model: PhoneReceiptsViewModel,
    private val onBack: () -> Unit,
    private val onDone: () -> Unit,
    private val flags: Int,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Arguments are positional, so onBack must stay ahead of onDone, and flags is sent with
        // bit 0 set, so 8 becomes 9.
        DoneStep(
            state,
            model,
            onBack,
            onDone,
            composer,
            AnchoredGroupPath.updateChangedFlags(flags or 1),
        )
    }
}
