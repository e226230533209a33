/*
 * Supplies a key function that ignores its item and always returns null.
 */
package com.ralvavik.school.features.chatcommon.presentation

private object MessageInfoNullItemKey : (Any?) -> Any? {
    override fun invoke(
        item: Any?,
    ): Any? {
        return null
    }
}
