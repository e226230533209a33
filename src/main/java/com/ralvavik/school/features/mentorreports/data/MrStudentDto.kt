/*
 * Serializable student record whose marks, flattened across all its reports in order, feed a count
 * of 4s.
 */
package com.ralvavik.school.features.mentorreports.data

import kotlinx.serialization.Serializable

@Serializable
data class MrStudentDto(
    val studentId: Int = 0,
    val fullName: String? = null,
    val imageUrl: String? = null,
    val gender: String? = null,
    val reports: List<MrStudentReportDto> = emptyList(),
) {
    fun getAllMarks(): ArrayList<Number> {
        val result = ArrayList<Number>()
        for (report in reports) { result.addAll(report.marks) }
        return result
    }
    /**
     * toInt truncates, so marks 4, 4.5 and 3 give 2.
     */
    fun getWeakSkills(): Int = getAllMarks().count { it.toInt() == 4 }
}
