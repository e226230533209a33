/*
 * Callback object whose invoke chooses a click or drag behaviour by variant, each pairing a call
 * to onSelect with a read or reset of the shared state; the secondary constructor only reorders
 * its arguments.
 */
package com.ralvavik.school.features.headfiles.presentation

import androidx.compose.runtime.MutableState

import com.ralvavik.school.features.teacherplan.presentation.AddSource

class HeadFilesLambda1(
    val value: Int,
    val onSelect: (Any?) -> Unit,
    val state: MutableState<Any?>,
    val variant: Int
) : Function0<Unit> {

    constructor(
        onSelect: (Any?) -> Unit,
        value: Int,
        state: MutableState<Any?>,
        variant: Int
    ) : this(value, onSelect, state, variant)

    override fun invoke() {
        when (variant) {
        0 -> {
// Variants 0 and 4 forward the stored AddSource only when value is positive, and leave state
// untouched.
if (value > 0) onSelect(state.value as AddSource)
        }
        1 -> {
onSelect(value)
            state.value = false
        }
        2 -> {
            // A drag past 80 moves one page back or forward, staying within pages 0..2
val offset = (state.value as Number).toFloat()
            // For example, value 2 with offset 95 selects 1, and value 0 with offset -90 selects
            // 1; offsets within ±80 select nothing, yet the offset is still reset to 0.
            if (offset > 80f) onSelect(if (value != 2) 0 else 1)
    else if ((state.value as Number).toFloat() < -80f) onSelect(if (value != 0) 2 else 1)
            state.value = 0f
        }
        3 -> {
state.value = false
            onSelect(value)
        }
        4 -> {
if (value > 0) onSelect(state.value as AddSource)
        }
        else -> {
state.value = false
            onSelect(value)
        }
}
    }
}
