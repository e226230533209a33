/*
 * Maps a list position to a content type by applying the given function to the item stored there.
 */
package com.ralvavik.school.features.teachersession.presentation

private class ContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
