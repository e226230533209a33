/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.ralvavik.school.features.busassignment.presentation

class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
