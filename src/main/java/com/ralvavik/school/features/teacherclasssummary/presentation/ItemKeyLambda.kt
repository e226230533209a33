/*
 * Turns a list index into the key that the wrapped function derives from the item at that index.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
