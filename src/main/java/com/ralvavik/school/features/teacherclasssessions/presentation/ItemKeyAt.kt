/*
 * Turns a key function that takes a session into a lookup by list position, whose result is never
 * null.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import com.ralvavik.school.features.teacherclasssessions.domain.model.TeacherClassSession

class ItemKeyAt(
    private val key: (TeacherClassSession) -> Any,
    private val items: List<TeacherClassSession>,
) : (Int) -> Any {

    /**
     * Index 0 yields key(items[0]).
     */
    override fun invoke(
        index: Int,
    ): Any =
        key(items[index])
}
