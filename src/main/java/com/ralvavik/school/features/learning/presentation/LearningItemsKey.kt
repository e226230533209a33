/*
 * Turns a per-item key lambda into an index lookup over items.
 */
package com.ralvavik.school.features.learning.presentation

class LearningItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
