/*
 * Turns a content-type function over items into one that takes an index into items.
 */
package com.ralvavik.school.features.feed.presentation

internal class ReportsListContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
