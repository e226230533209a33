/*
 * A key function that ignores its argument and always returns null.
 */
package com.ralvavik.school.features.busassignment.presentation

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(_i: Any?): Nothing? = null
}
