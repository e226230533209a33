/*
 * Implements a no-argument callback that writes a fixed value into one MutableState when invoked,
 * with classId, set at construction, choosing the value. Most branches store true, false or null,
 * so an instance can act as a show, hide or clear action for that state. Branches 15 and 17
 * instead pass the state and false to CursorUtil.`SchoolAccessScreen$lambda$3`.
 */
package com.ralvavik.school.features.social.presentation

import androidx.compose.runtime.MutableState
import androidx.room.util.CursorUtil

/**
 * Keeps no state of its own: the same state reference and classId are used on every call, so
 * calling a constant-value branch again changes nothing further.
 */
internal class SocialScreenLambda0(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : () -> Unit {

    // classId selects which of the shared lambda bodies this instance runs.
    override fun invoke() {
        // The value is written without checking what the state currently holds, and any classId
        // outside 0..28 reaches else, which clears the state to null.
        when (classId) {
            0 -> this.state.value = true
            1 -> this.state.value = false
            2 -> this.state.value = false
            3 -> this.state.value = true
            4 -> this.state.value = true
            5 -> this.state.value = true
            6 -> this.state.value = false
            7 -> this.state.value = false
            8 -> this.state.value = null
            9 -> this.state.value = null
            10 -> this.state.value = true
            11 -> this.state.value = false
            12 -> this.state.value = false
            13 -> this.state.value = false
            14 -> this.state.value = true
            // This branch and branch 17 hand this state and false to
            // CursorUtil.`SchoolAccessScreen$lambda$3` instead of assigning it here.
            15 -> CursorUtil.`SchoolAccessScreen$lambda$3`(this.state, false)
            16 -> this.state.value = false
            17 -> CursorUtil.`SchoolAccessScreen$lambda$3`(this.state, false)
            18 -> this.state.value = true
            19 -> this.state.value = false
            20 -> this.state.value = null
            21 -> this.state.value = null
            22 -> this.state.value = false
            23 -> this.state.value = false
            24 -> this.state.value = true
            25 -> this.state.value = true
            26 -> this.state.value = true
            27 -> this.state.value = true
            28 -> this.state.value = false
            else -> this.state.value = null
        }
    }
}
