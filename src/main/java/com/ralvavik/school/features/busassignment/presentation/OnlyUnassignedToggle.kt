/*
 * Exposes the view model's pickerOnlyUnassigned as a Boolean callback that forwards each value
 * unchanged, with getFunctionDelegate returning the bound method reference.
 */
package com.ralvavik.school.features.busassignment.presentation

import kotlin.jvm.internal.FunctionAdapter

internal class OnlyUnassignedToggle(private val receiver: BusAssignmentViewModel) : (Boolean) -> Unit, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = receiver::pickerOnlyUnassigned

    override fun invoke(p1: Boolean) = receiver.pickerOnlyUnassigned(p1)
}
