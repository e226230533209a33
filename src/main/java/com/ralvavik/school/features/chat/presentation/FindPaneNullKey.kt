/*
 * A function object that returns null for whatever item it receives.
 */
package com.ralvavik.school.features.chat.presentation

private object FindPaneNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
