/*
 * Turns a list index into a row key by passing both the index and the row to key.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

private class IndexedKeyLambda(
    private val key: (Int, AttRow) -> Any, private val items: List<AttRow>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
