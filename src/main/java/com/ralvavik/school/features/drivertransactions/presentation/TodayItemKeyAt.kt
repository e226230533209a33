/*
 * Maps a lazy-list index to the key of items[index]. An out-of-range index throws.
 */
package com.ralvavik.school.features.drivertransactions.presentation

class TodayItemKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
