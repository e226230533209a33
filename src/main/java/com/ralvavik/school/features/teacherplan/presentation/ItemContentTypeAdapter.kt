/*
 * Turns a per-item content-type function into a per-index one by reading items[index] and handing
 * that element on.
 */
package com.ralvavik.school.features.teacherplan.presentation

private class ItemContentTypeAdapter(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
