/*
 * Gives every row the same null content type. An index outside items throws.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

private class IndexedContentTypeLambda(private val items: List<AttRow>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
