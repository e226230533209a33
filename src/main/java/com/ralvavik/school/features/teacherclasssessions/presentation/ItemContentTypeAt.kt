/*
 * Turns a content-type function that takes a session into a lookup by list position.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import com.ralvavik.school.features.teacherclasssessions.domain.model.TeacherClassSession

class ItemContentTypeAt(
    private val contentType: (TeacherClassSession) -> Any?,
    private val items: List<TeacherClassSession>,
) : (Int) -> Any? {

    /**
     * Index 2 yields contentType(items[2]), so the list must cover every index asked for.
     */
    override fun invoke(
        index: Int,
    ): Any? =
        contentType(items[index])
}
