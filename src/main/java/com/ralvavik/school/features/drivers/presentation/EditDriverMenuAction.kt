/*
 * Binds a driver to a view model, so invoking this menu action asks the model to edit that driver.
 */
package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.drivers.data.DriverItem

internal class EditDriverMenuAction(
    private val vm: DriversViewModel,
    private val item: DriverItem
) : () -> Unit {
    override fun invoke() {
        vm.editDriver(this@EditDriverMenuAction.item)
    }
}
