/*
 * Adapts a per-item content-type lambda into an index lookup over the given items.
 */
package com.ralvavik.school.features.sessionattendance.presentation

private class PickerItemContentType<T : Any>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
