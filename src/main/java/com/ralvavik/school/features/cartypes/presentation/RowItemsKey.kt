/*
 * Maps a lazy list index to the stable key of the row entry there.
 */
package com.ralvavik.school.features.cartypes.presentation

private class RowItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
            return key(items[index])
        }
}
