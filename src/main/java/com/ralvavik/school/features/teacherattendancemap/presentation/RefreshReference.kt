/*
 * Wraps the view model as a no-argument callback. Each invoke calls its refresh method.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

private class RefreshReference(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(
        0, receiver, TeacherAttendanceMapViewModel::class.java, "refresh", "refresh()V", 0,
    ), () -> Unit {
    override fun invoke() = (receiver as TeacherAttendanceMapViewModel).refresh()
}
