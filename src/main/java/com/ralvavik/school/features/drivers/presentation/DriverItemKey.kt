package com.ralvavik.school.features.drivers.presentation

/** Item key: applies [key] to the index and the item at that index. */
class DriverItemKey<T>(
    private val key: (index: Int, item: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * The index must lie within items, and the list is read at call time.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
