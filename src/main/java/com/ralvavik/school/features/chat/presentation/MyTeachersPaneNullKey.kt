/*
 * A function object that maps any item, including null, to null.
 */
package com.ralvavik.school.features.chat.presentation

private object MyTeachersPaneNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
