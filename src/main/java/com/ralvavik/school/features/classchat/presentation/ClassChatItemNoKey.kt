/*
 * Function object that ignores its argument and always returns null.
 */
package com.ralvavik.school.features.classchat.presentation

object ClassChatItemNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
