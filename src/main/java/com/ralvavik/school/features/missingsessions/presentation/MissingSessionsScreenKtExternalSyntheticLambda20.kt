/*
 * Calls Tiles with the stored MsUiState when invoked, casting the first argument to the Composer
 * and ignoring the second.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

class MissingSessionsScreenKtExternalSyntheticLambda20(
    val state: MsUiState,
    changed: Int,
    val classId: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        // Both branches make the same call with updateChangedFlags(1), so classId does not change
        // what is drawn.
        when (classId) {
            0 -> {
                val changedFlags = AnchoredGroupPath.updateChangedFlags(1)
                Tiles(state, composer, changedFlags)
            }
            else -> {
                val changedFlags = AnchoredGroupPath.updateChangedFlags(1)
                Tiles(state, composer, changedFlags)
            }
        }
    }
}
