/*
 * Adapts a per-item content type function into a lookup by index over a fixed list.
 */
package com.ralvavik.school.features.busassignment.presentation

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(_i: Int): Any? = contentType(items[_i])
}
