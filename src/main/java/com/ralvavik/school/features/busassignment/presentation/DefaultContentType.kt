/*
 * Returns null for any item, so every item reports the same content type.
 */
package com.ralvavik.school.features.busassignment.presentation

object DefaultContentType : (Any?) -> Any? {
    override operator fun invoke(item: Any?): Nothing? = null
}
