/*
 * Key function that returns null for every item, ignoring its value.
 */
package com.ralvavik.school.features.feed.presentation

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
