package com.ralvavik.school.features.chatcommon.presentation

/**
 * Maps a list index to the content type of the item at that index.
 * Same shape as [ItemKeyLookup].
 */
internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Unlike the key lookup, a null content type is allowed here.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
