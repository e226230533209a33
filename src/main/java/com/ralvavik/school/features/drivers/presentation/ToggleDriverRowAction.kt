package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.drivers.data.DriverItem

/**
 * The item is fixed at construction, so repeated invocations send the same inverted isActive value
 * until a new action is built.
 */
internal class ToggleDriverRowAction(
    private val vm: DriversViewModel,
    private val item: DriverItem
) : () -> Unit {
    override fun invoke() {
        vm.setActive(this@ToggleDriverRowAction.item, !this@ToggleDriverRowAction.item.isActive)
    }
}
