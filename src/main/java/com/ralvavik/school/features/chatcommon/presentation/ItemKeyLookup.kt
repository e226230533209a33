/*
 * Adapts the item key function into an index-based lookup over a fixed item list.
 */
package com.ralvavik.school.features.chatcommon.presentation

internal class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any = key(items[i])
}
