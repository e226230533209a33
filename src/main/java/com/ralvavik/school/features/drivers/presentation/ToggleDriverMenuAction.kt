/*
 * Flips a driver's active flag by calling setActive with the opposite of the captured item's
 * isActive value.
 */
package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.drivers.data.DriverItem

internal class ToggleDriverMenuAction(
    private val vm: DriversViewModel,
    private val item: DriverItem
) : () -> Unit {
    override fun invoke() {
        vm.setActive(this@ToggleDriverMenuAction.item, !this@ToggleDriverMenuAction.item.isActive)
    }
}
