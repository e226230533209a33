/*
 * Returns null for every item, whatever the item's value is.
 */
package com.ralvavik.school.features.drivertransactions.presentation

object GapsNullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
