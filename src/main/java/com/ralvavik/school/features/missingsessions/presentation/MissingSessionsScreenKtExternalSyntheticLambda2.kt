/*
 * Holds the arguments for one GridHead call and replays it when invoked, casting the first
 * argument to the Composer and ignoring the second; the lowest bit of changed is set first.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

class MissingSessionsScreenKtExternalSyntheticLambda2(
    val label: String,
    val width: Float,
    val highlighted: Boolean,
    val changed: Int,
    val defaults: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        val changedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        GridHead(label, width, highlighted, composer, changedFlags, defaults)
    }
}
