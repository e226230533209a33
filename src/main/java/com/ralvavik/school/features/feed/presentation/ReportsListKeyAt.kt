/*
 * Adapts a per-item key function into a lookup by index into the given items.
 */
package com.ralvavik.school.features.feed.presentation

internal class ReportsListKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
