package com.ralvavik.school.features.buslocation.presentation

/**
 * Maps an item index to the content type produced for the item at that position.
 */
class ItemTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * The index must be within items; the result may be null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
