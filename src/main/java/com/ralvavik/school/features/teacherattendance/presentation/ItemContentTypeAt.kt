package com.ralvavik.school.features.teacherattendance.presentation

/** LazyColumn content type for an index: [contentType] applied to the item at that index. */
class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Throws for an index outside items. Items with equal types may share compositions.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
