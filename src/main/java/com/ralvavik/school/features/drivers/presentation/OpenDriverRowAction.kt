/*
 * Row variant of opening a driver: invoking it calls the open callback with the captured driver's
 * id.
 */
package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.drivers.data.DriverItem

internal class OpenDriverRowAction(
    private val open: (Int) -> Unit,
    private val item: DriverItem
) : () -> Unit {
    override fun invoke() {
        open(this@OpenDriverRowAction.item.id)
    }
}
