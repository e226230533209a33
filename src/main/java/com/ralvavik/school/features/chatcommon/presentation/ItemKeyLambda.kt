/*
 * Turns an (index, message) key function into an index-only lookup; an out-of-range index throws.
 */
package com.ralvavik.school.features.chatcommon.presentation

internal class ItemKeyLambda(
    private val key: (Int, UiMessage) -> Any,
    private val items: List<UiMessage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
