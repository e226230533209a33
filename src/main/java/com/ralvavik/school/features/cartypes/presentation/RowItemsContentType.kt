/*
 * Maps a lazy list index to the content type of the row entry at that index.
 */
package com.ralvavik.school.features.cartypes.presentation

private class RowItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
            return contentType(items[index])
        }
}
