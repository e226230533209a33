/*
 * A key function that ignores its argument and always returns null.
 */
package com.ralvavik.school.features.feed.presentation

internal object ReportsListItemKeyDefault : (Any?) -> Any? {
    override fun invoke(unused: Any?): Any? = null
}
