package com.ralvavik.school.features.weeklyreport.presentation

/** Per-item key lookup by index. */
class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws when the index is outside items, so indices must come from this same list.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
