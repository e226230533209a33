/*
 * Adapts a key function that takes an item into one that takes an index, through items[index]; an
 * index out of range throws.
 */
package com.ralvavik.school.features.sessionattendance.presentation

internal class StudentsContentKeyByIndex(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
