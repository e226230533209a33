/*
 * A content-type function that returns null for every item.
 */
package com.ralvavik.school.features.busassignment.presentation

internal object NullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
