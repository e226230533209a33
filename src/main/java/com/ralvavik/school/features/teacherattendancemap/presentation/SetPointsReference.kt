/*
 * Wraps the view model as a callback that forwards MapPoints to setPoints. The receiver is cast on
 * each call, so a receiver of any other type throws ClassCastException.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

private class SetPointsReference(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(
        1, receiver, TeacherAttendanceMapViewModel::class.java,
        "setPoints", "setPoints(Lcom/ralvavik/school/features/teacherattendancemap/presentation/MapPoints;)V", 0,
    ), (MapPoints) -> Unit {
    override fun invoke(points: MapPoints) = (receiver as TeacherAttendanceMapViewModel).setPoints(points)
}
