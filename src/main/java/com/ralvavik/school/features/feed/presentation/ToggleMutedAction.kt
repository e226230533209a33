/*
 * A no-argument callback that flips the shared muted flag on each call.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.MutableState

private class ToggleMutedAction(
    private val muted: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke(): Unit {
        muted.value = !muted.value
    }
}
