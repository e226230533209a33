/*
 * Keeps the thickness, changed and defaults values so EvSeparator can be called again with a given
 * Composer.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp

class EvSeparatorRestart(
    private val thickness: Dp,
    private val changed: Int,
    private val defaults: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, flags: Int) {
        // changed is ORed with 1 before updateChangedFlags, and defaults passes unchanged; changed
        // 0 becomes 1.
        EvSeparator(thickness, composer, updateChangedFlags(changed or 1), defaults)
    }
}
