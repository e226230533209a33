/*
 * Adapts a content-type function that takes an item into one that takes an index, by looking up
 * items[index]; an index out of range throws.
 */
package com.ralvavik.school.features.sessionattendance.presentation

internal class StudentsContentContentTypeByIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
