/*
 * Turns a per-item key function into an index-based key lookup over a list.
 */
package com.ralvavik.school.features.feed.presentation

private class PostThumbGridItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
