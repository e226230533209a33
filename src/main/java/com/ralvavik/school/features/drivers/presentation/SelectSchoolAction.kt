/*
 * Invoking this asks the view model to select the captured school, passing only that school's id.
 */
package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.transportcommon.data.TxSchool

internal class SelectSchoolAction(
    private val vm: DriversViewModel,
    private val school: TxSchool
) : () -> Unit {
    override fun invoke() {
        vm.selectSchool(school.id)
    }
}
