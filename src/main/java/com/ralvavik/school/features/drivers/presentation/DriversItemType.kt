/*
 * Reports the same content type, "driver", for every index, whatever the item holds.
 */
package com.ralvavik.school.features.drivers.presentation

private class DriversItemType(
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return "driver"
    }
}
