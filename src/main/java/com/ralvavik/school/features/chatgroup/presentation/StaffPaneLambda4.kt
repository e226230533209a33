/*
 * Clears the captured state and passes the captured person's userId and name to onSelect; classId
 * values other than 0 also set SelectedDmTargetHolder.openInfo first.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.chatgroup.data.StaffPerson
import com.ralvavik.school.features.directmessage.presentation.SelectedDmTargetHolder

internal class StaffPaneLambda4(private val onSelect: (Int?, String?) -> Unit, private val person: StaffPerson, private val state: MutableState<Any?>, private val classId: Int) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                state.value = null
                onSelect(person.userId, person.name)
            }
            else -> {
                state.value = null
                // Set before onSelect, so the flag is already true when the callback runs.
                SelectedDmTargetHolder.openInfo = true
                onSelect(person.userId, person.name)
            }
        }
    }
}
