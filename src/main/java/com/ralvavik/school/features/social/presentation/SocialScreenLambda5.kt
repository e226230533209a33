/*
 * Implements a no-argument callback that sets or flips one MutableState, with classId, set at
 * construction, choosing the action. Most branches store a fixed true, false or null. Branch 5
 * stores the string "*all*", branch 22 stores an empty set of strings, and branches 12 and 13
 * negate the current value.
 */
package com.ralvavik.school.features.social.presentation

import androidx.compose.runtime.MutableState

internal class SocialScreenLambda5(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : () -> Unit {

    // classId selects which of the shared lambda bodies this instance runs.
    override fun invoke() {
        // Any classId above 28 reaches else and stores true.
        when (classId) {
            0 -> this.state.value = null
            1 -> this.state.value = null
            2 -> this.state.value = null
            3 -> this.state.value = true
            4 -> this.state.value = false
            // Unlike the flag branches, this one stores the literal String "*all*", so the state
            // it is paired with holds text.
            5 -> this.state.value = "*all*"
            6 -> this.state.value = null
            7 -> this.state.value = false
            8 -> this.state.value = true
            9 -> this.state.value = false
            10 -> this.state.value = null
            11 -> this.state.value = null
            // This toggle and the one below read the state as a Boolean, so it must already hold a
            // non-null Boolean or the cast throws. Each call turns true into false and back.
            12 -> this.state.value = !(this.state.value as Boolean)
            13 -> this.state.value = !(this.state.value as Boolean)
            14 -> this.state.value = null
            15 -> this.state.value = false
            16 -> this.state.value = false
            17 -> this.state.value = false
            18 -> this.state.value = false
            19 -> this.state.value = false
            20 -> this.state.value = false
            21 -> this.state.value = true
            // Resets to a new empty Set<String> rather than null, so readers can go on treating
            // the value as a set.
            22 -> this.state.value = emptySet<String>()
            23 -> this.state.value = true
            24 -> this.state.value = true
            25 -> this.state.value = true
            26 -> this.state.value = false
            27 -> this.state.value = null
            28 -> this.state.value = true
            else -> this.state.value = true
        }
    }
}
