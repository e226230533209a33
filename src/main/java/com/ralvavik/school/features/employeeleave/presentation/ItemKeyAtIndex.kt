/*
 * The same index-to-item adapter for keys: each call returns key(items[index]).
 */
package com.ralvavik.school.features.employeeleave.presentation

private class ItemKeyAtIndex(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ) = key(items[index])
}
