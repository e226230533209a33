/*
 * Row variant: invoking it calls editDriver on the view model with the driver captured at
 * construction.
 */
package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.drivers.data.DriverItem

internal class EditDriverRowAction(
    private val vm: DriversViewModel,
    private val item: DriverItem
) : () -> Unit {
    override fun invoke() {
        vm.editDriver(this@EditDriverRowAction.item)
    }
}
