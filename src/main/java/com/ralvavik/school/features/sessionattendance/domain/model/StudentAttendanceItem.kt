/*
 * One student's attendance row; status, presence flag and recorder are mutable and default to
 * present.
 */
package com.ralvavik.school.features.sessionattendance.domain.model

data class StudentAttendanceItem(
    val studentId: Int, val fullName: String, val rowNumber: Int,
    var status: String = STATUS_PRESENT, var isPresent: Boolean = true, var recordedBy: Int = 0
) {
    companion object {
        const val STATUS_PRESENT = "حاضر"
        const val STATUS_ABSENT  = "غايب"
    }
}
