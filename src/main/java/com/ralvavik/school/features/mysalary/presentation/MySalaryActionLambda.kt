/*
 * Wraps a deferred action as a Function0 that picks its branch by classId and casts the held
 * ViewModel to that branch's type, so a mismatched pairing throws ClassCastException.
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.lifecycle.ViewModel
import com.ralvavik.school.features.feed.presentation.CreatePostViewModel

// Case 0 selects entry i; the other case removes the picked media item at index i.
internal class MySalaryActionLambda(
    private val i: Int,
    private val classId: Int,
    private val viewModel: ViewModel,
) : Function0<Any?> {
    override fun invoke(): Any? = when (classId) {
        0 -> {
            (viewModel as MySalaryViewModel).select(i)
            Unit
        }
        else -> {
            val current = (viewModel as CreatePostViewModel)._state.value.pickedMedia.toMutableList()
            // An index outside the list leaves state unchanged.
            if (i in current.indices) {
                current.removeAt(i)
                // Assigns a fresh copy built from the copied list, so the previous state's list is
                // not altered.
                viewModel._state.value = viewModel._state.value.copy(pickedMedia = current)
            }
            Unit
        }
    }
}
