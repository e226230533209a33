/*
 * Holds one driver and, when invoked, hands that driver to the given delete callback.
 */
package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.drivers.data.DriverItem

internal class DeleteDriverMenuAction(
    private val onDelete: (DriverItem) -> Unit,
    private val item: DriverItem
) : () -> Unit {
    override fun invoke() {
        onDelete(this@DeleteDriverMenuAction.item)
    }
}
