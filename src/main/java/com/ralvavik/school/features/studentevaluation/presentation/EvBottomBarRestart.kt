/*
 * Holds every argument of EvBottomBar so it can be re-invoked with a fresh Composer, passing the
 * same counts, busy flag, save and rest callbacks and modifier.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class EvBottomBarRestart(
    private val done: Int,
    private val total: Int,
    private val busy: Boolean,
    private val pending: Int,
    private val problems: Int,
    private val onSave: () -> Unit,
    private val onRest: () -> Unit,
    private val modifier: androidx.compose.ui.Modifier,
    changed: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, flags: Int) {
        // The flags are always updateChangedFlags(1), whatever flags invoke receives and whatever
        // changed value was given.
        EvBottomBar(done, total, busy, pending, problems, onSave, onRest, modifier, composer, updateChangedFlags(1))
    }
}
