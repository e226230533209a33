/*
 * Adapts a per-item key function to take a list index, looking up items[index] first.
 */
package com.ralvavik.school.features.teacherplan.presentation

private class ItemKeyAdapter(private val key: Function1<Any?, Any>, private val items: List<Any?>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
