/*
 * Turns a per-item key function into an index-based lookup: it reads the item at the index and
 * returns that item's key.
 */
package com.ralvavik.school.features.chatcommon.presentation

private class MessageInfoItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Any? {
        return key(
            items[
                index,
            ],
        )
    }
}
