package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.runtime.MutableState

/**
 * Shared no-argument callback; [kind] selects which update is applied to [state].
 */
class StateVariantSetter(
    private val state: MutableState<Any?>,
    private val kind: Int
) : Function0<Unit> {

    override fun invoke() {
        // Ids above 28 fall to the else branch and set true; every id except 15 writes a constant
        // and ignores the current value.
        when (kind) {
            0 -> state.value = true
            1 -> state.value = ""
            2 -> state.value = false
            3 -> state.value = false
            4 -> state.value = true
            5 -> state.value = true
            6 -> state.value = null
            7 -> state.value = false
            8 -> state.value = true
            9 -> state.value = false
            10 -> state.value = true
            11 -> state.value = false
            12 -> state.value = false
            13 -> state.value = null
            14 -> state.value = true
            // Only kind 15 reads the state, and it needs a Boolean there: null or any other
            // type fails the cast.
            15 -> state.value = !(state.value as Boolean)
            16 -> state.value = null
            17 -> state.value = false
            18 -> state.value = true
            19 -> state.value = true
            20 -> state.value = false
            21 -> state.value = false
            22 -> state.value = true
            23 -> state.value = true
            24 -> state.value = false
            25 -> state.value = true
            26 -> state.value = false
            27 -> state.value = false
            28 -> state.value = false
            else -> state.value = true
        }
    }
}
