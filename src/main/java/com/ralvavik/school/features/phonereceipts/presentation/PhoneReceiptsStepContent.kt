/*
 * Composable lambda that draws one step from the state and model: StudentStep for classId 0 or 1
 * and TodayStep for any other id.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

internal class PhoneReceiptsStepContent(
    private val state: PrUiState,
    private val model: PhoneReceiptsViewModel,
    private val flags: Int,
    private val classId: Int,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Every branch sends the same flags with bit 0 set, so 6 becomes 7, and only the chosen
        // step composable differs.
        when (classId) {
            0 -> StudentStep(state, model, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
            1 -> StudentStep(state, model, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
            else -> TodayStep(state, model, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
        }
    }
}
