package com.ralvavik.school.features.teacherattendance.presentation

/** LazyColumn item key for an index: [key] applied to the item at that index. */
class ItemKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException for an index outside items, and keys must be unique.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
