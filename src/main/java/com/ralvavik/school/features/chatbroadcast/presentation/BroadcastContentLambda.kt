/*
 * Re-invokes one composer step, Write for selector 0 and ChooseWho otherwise, with the captured
 * state, model and modifier. The stored change flags are ORed with 1 and passed through
 * updateChangedFlags. The incoming changedFlags argument is not used.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/** Recompose entry that re-runs the Write (0) or ChooseWho step with forced change flags. */
private class BroadcastContentLambda(
    private val state: BroadcastComposerState,
    private val model: BroadcastComposerViewModel,
    private val modifier: Modifier,
    private val changed: Int,
    private val classId: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (classId) {
            0 -> Write(state, model, modifier, composer, updateChangedFlags(changed or 1))
            else -> ChooseWho(state, model, modifier, composer, updateChangedFlags(changed or 1))
        }
    }
}
