/*
 * Turns a FocusOwner into a one-argument function that ignores its argument, clears focus and
 * returns Unit; classId picks a branch, and both branches do the same thing.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.compose.ui.focus.FocusOwner

class ClearFocusLambda(val focusOwner: FocusOwner, i2: Int) : Function1<Any?, Any?> {
    val classId: Int = i2

    override fun invoke(obj: Any?): Any? {
        when (this.classId) {
            // keyboard action
            0 -> {
                this.focusOwner.clearFocus()
                return Unit
            }
            // tap outside the field
            else -> {
                this.focusOwner.clearFocus()
                return Unit
            }
        }
    }
}
