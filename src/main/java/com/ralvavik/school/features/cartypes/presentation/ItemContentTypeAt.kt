/*
 * Maps an index to contentType(items[index]); an out-of-range index throws from the list.
 */
package com.ralvavik.school.features.cartypes.presentation

internal class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
