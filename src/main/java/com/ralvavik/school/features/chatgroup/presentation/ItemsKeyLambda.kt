/*
 * Turns a per-item key function into an index-based one by looking up items[i].
 */
package com.ralvavik.school.features.chatgroup.presentation

internal class ItemsKeyLambda(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
