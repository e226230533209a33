/*
 * Adapts a per-item content-type function into an index lookup over a fixed list.
 */
package com.ralvavik.school.features.feed.presentation

private class PostThumbGridContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
