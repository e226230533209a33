/*
 * Adapts an index-and-item key function into one that takes only the list index.
 */
package com.ralvavik.school.ui.academiccalendar

class ItemsIndexedKeyLambda(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
