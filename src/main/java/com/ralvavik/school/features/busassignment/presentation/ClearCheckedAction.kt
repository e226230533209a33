/*
 * Wraps the view model's pickerClearChecked as a no-argument callback, with getFunctionDelegate
 * exposing the bound method reference.
 */
package com.ralvavik.school.features.busassignment.presentation

import kotlin.jvm.internal.FunctionAdapter

internal class ClearCheckedAction(private val receiver: BusAssignmentViewModel) : () -> Unit, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = receiver::pickerClearChecked

    override fun invoke() = receiver.pickerClearChecked()
}
