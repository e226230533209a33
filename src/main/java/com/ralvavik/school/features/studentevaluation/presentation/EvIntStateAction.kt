package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.MutableState

class EvIntStateAction(
    private val number: Int,
    private val state: androidx.compose.runtime.MutableState<Any?>,
    private val kind: Int
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        // Kind 0 stores a confirmation, kind 1 expects an Int? in state, and other kinds expect a
        // Set<Int>. A different type throws on the cast.
        when (kind) {
            0 -> {
                state.value = EvConfirm.RestNoProblems(number)
            }
            1 -> {
                // Toggles the selection of this number
                val value = state.value as Int?
                state.value = if (value == null || value != number) number else null
            }
            else -> {
                // Adds every number from the lowest selected one (or 1) up to this one
                val start = (state.value as Set<Int>).minOrNull() ?: 1
                // For example, selection {3, 5} with number 7 gives {3, 4, 5, 6, 7}. If number is
                // below start, the range is empty and the set is unchanged.
                state.value = (state.value as Set<Int>) + IntRange(start, number)
            }
        }
    }
}
