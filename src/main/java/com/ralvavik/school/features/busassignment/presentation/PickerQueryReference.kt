/*
 * Passes query text to the view model's pickerQuery as a String callback, with getFunctionDelegate
 * returning that bound method.
 */
package com.ralvavik.school.features.busassignment.presentation

import kotlin.jvm.internal.FunctionAdapter

internal class PickerQueryReference(private val receiver: BusAssignmentViewModel) : (String) -> Unit, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = receiver::pickerQuery

    override fun invoke(query: String) = receiver.pickerQuery(query)
}
