/*
 * Adapts a per-item key function into a lookup by index over the held list.
 */
package com.ralvavik.school.features.studentexcuse.presentation

private class ItemKey<T>(
    private val key: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
