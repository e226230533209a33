/*
 * Turns a per-item content-type function into an index-based lookup: it reads the item at that
 * index and returns its content type.
 */
package com.ralvavik.school.features.chatcommon.presentation

private class MessageInfoItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Any? {
        // An index outside the list throws IndexOutOfBoundsException.
        return contentType(
            items[
                index,
            ],
        )
    }
}
