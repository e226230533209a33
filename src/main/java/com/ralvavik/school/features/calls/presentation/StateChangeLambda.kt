/*
 * Updates one MutableState in a fixed way chosen by kind, so many callbacks can share this class
 * while each keeps its own state and kind.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.material.icons.rounded.`CarTypesScreen$lambda$6`
import androidx.compose.runtime.MutableState

/** Clears, sets or flips the captured [state]; [kind] selects the update. */
class StateChangeLambda(val state: MutableState<Any?>, val kind: Int) : Function0<Unit> {

    /**
     * Kinds 0 and 16 toggle the value and need a Boolean already stored, or the cast throws. The
     * other kinds write true, false or null regardless of the current value, so repeating a call
     * leaves the same state.
     */
    override fun invoke() {
        when (kind) {
            0 -> state.value = !(state.value as Boolean)
            1 -> state.value = false
            // Kinds outside 0..28, negative ones included, fall to else and also set null.
            2 -> state.value = null
            3 -> state.value = null
            4 -> state.value = null
            5 -> state.value = null
            6 -> state.value = null
            7 -> state.value = true
            8 -> state.value = false
            9 -> state.value = true
            10 -> state.value = true
            11 -> state.value = false
            12 -> state.value = null
            13 -> state.value = null
            14 -> state.value = false
            15 -> state.value = null
            16 -> state.value = !(state.value as Boolean)
            17 -> state.value = false
            18 -> state.value = true
            19 -> state.value = true
            20 -> state.value = true
            21 -> state.value = false
            22 -> state.value = true
            23 -> state.value = false
            24 -> state.value = null
            25 -> state.value = null
            // Kinds 26 and 28 pass the state and false to `CarTypesScreen$lambda$6` instead of
            // writing the value directly.
            26 -> `CarTypesScreen$lambda$6`(state, false)
            27 -> state.value = null
            28 -> `CarTypesScreen$lambda$6`(state, false)
            else -> state.value = null
        }
    }
}
