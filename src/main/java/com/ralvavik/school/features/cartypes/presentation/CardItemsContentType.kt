/*
 * Adapts an element-based content type function into the index-based form a lazy list expects.
 */
package com.ralvavik.school.features.cartypes.presentation

private class CardItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
            val ct = items[index]
            return contentType(ct)
        }
}
