/*
 * Holds the arguments for one LegendKey call and replays it when invoked, casting the first
 * argument to the Composer and ignoring the second.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

class MissingSessionsScreenKtExternalSyntheticLambda1(
    val label: String,
    val color: Long,
    val description: String,
    val selected: Boolean,
    val changed: Int,
    val defaults: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        // Sets the lowest bit of changed before conversion.
        val changedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        LegendKey(label, color, description, selected, composer, changedFlags, defaults)
    }
}
