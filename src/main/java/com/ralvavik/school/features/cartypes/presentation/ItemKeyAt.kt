/*
 * Maps an index to key(items[index]); an out-of-range index throws.
 */
package com.ralvavik.school.features.cartypes.presentation

internal class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
