/*
 * A no-argument click callback that sends the captured teacher's teacherUserId and teacherName to
 * onMessage each time it runs.
 */
package com.ralvavik.school.features.chat.presentation

import com.ralvavik.school.features.myteachers.domain.model.MyTeacher

private class MyTeacherMessageAction(
    private val onMessage: (Int, String) -> Unit,
    private val teacher: MyTeacher,
) : () -> Unit {
    override fun invoke() {
        onMessage(teacher.teacherUserId, teacher.teacherName)
    }
}
