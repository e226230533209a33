package com.ralvavik.school.features.feed.presentation

/**
 * Class-based `key:` for `items()`: returns the key of the item at the given index.
 */
class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must lie within items; otherwise list access throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
