/*
 * Maps a list index to a content type by applying the given function to that item.
 */
package com.ralvavik.school.features.weeklyreport.presentation

/** Per-item content-type lookup by index. */
class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Indexing throws for an index outside items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
