/*
 * Turns an item-based content-type function into an index-based one using items[index].
 */
package com.ralvavik.school.features.busassignment.presentation

internal class ItemContentTypeAt(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
