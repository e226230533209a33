/*
 * Turns an element-to-key function into an index-to-key lookup over the same item list.
 */
package com.ralvavik.school.features.cartypes.presentation

private class CardItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
            val ct = items[index]
            return key(ct)
        }
}
