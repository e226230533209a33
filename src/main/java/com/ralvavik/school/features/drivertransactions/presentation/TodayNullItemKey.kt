/*
 * Returns null for every item, so all items share the same key.
 */
package com.ralvavik.school.features.drivertransactions.presentation

object TodayNullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
