package com.ralvavik.school.features.drivertransactions.presentation

/**
 * Turns an index into its item's key; index must be within items.
 */
class TodayItemKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any =
        key(items[p1])
}
