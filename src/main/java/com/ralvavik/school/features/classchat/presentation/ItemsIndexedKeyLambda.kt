/*
 * Wraps an (index, item) key function as index-only, passing it items[index] too.
 */
package com.ralvavik.school.features.classchat.presentation

private class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
