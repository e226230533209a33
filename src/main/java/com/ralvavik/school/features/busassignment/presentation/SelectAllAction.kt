/*
 * Wraps the view model's pickerSelectAll as a no-argument callback, with getFunctionDelegate
 * exposing the bound method reference.
 */
package com.ralvavik.school.features.busassignment.presentation

import kotlin.jvm.internal.FunctionAdapter

internal class SelectAllAction(private val receiver: BusAssignmentViewModel) : () -> Unit, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = receiver::pickerSelectAll

    override fun invoke() = receiver.pickerSelectAll()
}
