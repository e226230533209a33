/*
 * Maps a list position to a key by applying the given function to the item stored there.
 */
package com.ralvavik.school.features.teachersession.presentation

private class ItemKeyAt(
    private val key: (Any) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
