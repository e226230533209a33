/*
 * A key function that returns null for any item given to it.
 */
package com.ralvavik.school.features.chat.presentation

private object SavedMessageNoKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
