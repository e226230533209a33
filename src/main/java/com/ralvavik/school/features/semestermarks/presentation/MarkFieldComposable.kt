/*
 * Stores every argument of a MarkField call so the field can be composed later. Invoking it casts
 * the first argument to ComposerImpl, ignores the second, and calls MarkField with the stored
 * values and callbacks.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.focus.FocusRequester

class MarkFieldComposable(
    val text: String,
    val enabled: Boolean,
    val isError: Boolean,
    val required: Boolean,
    val readOnly: Boolean,
    val focusRequester: FocusRequester,
    val highlighted: Boolean,
    val onValueChange: Function1<String, Unit>,
    val onDone: Function0<Unit>,
    val onFocusChange: Function1<Boolean, Unit>,
    val changed: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as ComposerImpl
        // The captured changed value is ORed with 1 before conversion, so bit 0 is always set
        // whatever was captured; for example, 4 becomes 5.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changed or 1)
        MarkField(this.text, this.enabled, this.isError, this.required, this.readOnly, this.focusRequester, this.highlighted, this.onValueChange, this.onDone, this.onFocusChange, composer, updateChangedFlags)
        return Unit
    }
}
