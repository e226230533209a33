/*
 * A key function that returns null for every item passed in.
 */
package com.ralvavik.school.features.teachersession.presentation

private object NullItemKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
