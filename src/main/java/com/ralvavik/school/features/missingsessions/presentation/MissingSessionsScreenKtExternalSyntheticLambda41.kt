/*
 * Replays a call to ExportButtons or ViewToggle, chosen by classId, passing the stored enabled
 * flag, modifier and onSelect with the Composer taken from the first argument.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.ralvavik.school.features.salaryadjustment.presentation.ViewToggle

// Shared by ExportButtons (0) and ViewToggle (1).
class MissingSessionsScreenKtExternalSyntheticLambda41 private constructor(
    val classId: Int,
    val enabled: Boolean,
    val modifier: Modifier,
    val onSelect: (Any?) -> Unit
) : Function2<Any?, Any?, Unit> {

    /**
     * Mode 0; the two public constructors differ only in where onSelect and modifier stand, which
     * decides the mode at the call site.
     */
    constructor(enabled: Boolean, modifier: Modifier, onSelect: (Any?) -> Unit, changed: Int) :
        this(0, enabled, modifier, onSelect)

    constructor(enabled: Boolean, onSelect: (Any?) -> Unit, modifier: Modifier, changed: Int) :
        this(1, enabled, modifier, onSelect)

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        // Each mode passes its own fixed value through updateChangedFlags, and both callees take
        // flags and composer before modifier, onSelect and enabled.
        when (classId) {
            0 -> ExportButtons(AnchoredGroupPath.updateChangedFlags(49), composer, modifier, onSelect, enabled)
            else -> {
                val changedFlags = AnchoredGroupPath.updateChangedFlags(385)
                ViewToggle(changedFlags, composer, modifier, onSelect, enabled)
            }
        }
    }
}
