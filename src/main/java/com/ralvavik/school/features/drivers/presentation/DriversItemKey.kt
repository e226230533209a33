/*
 * Computes a lazy-list key by passing the index and its item to the given function.
 */
package com.ralvavik.school.features.drivers.presentation

private class DriversItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
