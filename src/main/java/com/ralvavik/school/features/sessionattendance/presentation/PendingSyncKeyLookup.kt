/*
 * Maps a list index to that item's key by applying key to items[index].
 */
package com.ralvavik.school.features.sessionattendance.presentation

private class PendingSyncKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
