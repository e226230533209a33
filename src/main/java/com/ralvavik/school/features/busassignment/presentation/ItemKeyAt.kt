/*
 * Turns an item-based key function into an index-based one using items[index].
 */
package com.ralvavik.school.features.busassignment.presentation

internal class ItemKeyAt(
    private val key: Function1<Any, Any>,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
