package com.ralvavik.school.features.weeklyreportmanager.domain.model

/** One class of the teacher with its report status. */
data class ClassReportStatus(
    val classGroupId: Int,
    val className: String,
    val groupName: String,
    val entryId: Int?,
    val subjectName: String,
    val weekDay: String?,
    val entryDateTime: String?,
    val statusOrder: Int
) {
    /** true when the teacher submitted the report for this class. */
    val reported: Boolean get() = statusOrder == 1 && entryId != null
}
