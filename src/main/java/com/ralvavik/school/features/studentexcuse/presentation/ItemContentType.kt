/*
 * Adapts a per-item content-type function into a lookup by index over the held list.
 */
package com.ralvavik.school.features.studentexcuse.presentation

private class ItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
