/*
 * Turns one of two captured composable calls into a two-argument function. invoke casts its first
 * argument to ComposerImpl, derives the changed flags and renders either MinimizeButton or
 * TrGlobal.AccessLine with the captured modifier and callback, whichever the constructor chose.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.ralvavik.school.localization.TrGlobal

class CallExtrasKtExternalSyntheticLambda0 : Function2<Any?, Any?, Any?> {
    // Selects which captured composable call this instance performs.
    val classId: Int
    val function: Function0<*>
    val modifier: Modifier
    val number: Int

    /**
     * Builds the MinimizeButton variant, where number carries the caller's changed flags.
     */
    constructor(number: Int, modifier: Modifier, function: Function0<*>) {
        this.classId = 0
        this.function = function
        this.modifier = modifier
        this.number = number
    }

    override fun invoke(composer: Any?, flags: Any?): Any? {
        val impl = composer as ComposerImpl
        when (this.classId) {
            0 -> {
                // Setting bit 0 turns 4 into 5 and leaves 5 unchanged.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                CallExtrasKt.MinimizeButton(updateChangedFlags, impl, this.modifier, this.function)
            }
            else -> {
                // This variant passes number as a plain argument and uses the fixed value 385, so
                // number never affects the flags.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(385)
                TrGlobal.AccessLine(this.number, updateChangedFlags, impl, this.modifier, this.function)
            }
        }
        return Unit
    }

    // The trailing parameter only tells this overload apart from the one above.
    constructor(number: Int, function: Function0<*>, modifier: Modifier, marker: Int) {
        this.classId = 1
        this.number = number
        this.function = function
        this.modifier = modifier
    }
}
