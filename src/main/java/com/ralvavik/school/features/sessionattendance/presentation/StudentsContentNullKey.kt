/*
 * Key function that returns null for every item, whatever the item is.
 */
package com.ralvavik.school.features.sessionattendance.presentation

internal object StudentsContentNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
