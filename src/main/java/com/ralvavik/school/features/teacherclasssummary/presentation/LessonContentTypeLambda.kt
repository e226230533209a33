/*
 * Looks up the item at an index and returns whatever content type the wrapped function assigns it.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

class LessonContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
