/*
 * Content-type function that ignores its argument and returns null, so all items share one content
 * type.
 */
package com.ralvavik.school.features.studentcontacts.presentation

private object StudentContactsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
