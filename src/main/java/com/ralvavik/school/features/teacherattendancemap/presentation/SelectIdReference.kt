/*
 * Wraps the view model as a callback that takes a nullable Int and forwards it unchanged to
 * select.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

private class SelectIdReference(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(
        1, receiver, TeacherAttendanceMapViewModel::class.java, "select", "select(Ljava/lang/Integer;)V", 0,
    ), (Int?) -> Unit {
    override fun invoke(p1: Int?) = (receiver as TeacherAttendanceMapViewModel).select(p1)
}
