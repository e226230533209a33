/*
 * Fetches manager report data from the API and maps each item to a domain model, using placeholder
 * text for missing names. Both methods fetch, throw on an unsuccessful response, treat null data
 * as an empty list, then convert each item. Date filters pass through unchanged.
 */
package com.ralvavik.school.features.weeklyreportmanager.data.repository

import com.ralvavik.school.features.weeklyreportmanager.data.remote.WeeklyReportManagerApi
import com.ralvavik.school.features.weeklyreportmanager.domain.model.ClassReportStatus
import com.ralvavik.school.features.weeklyreportmanager.domain.model.TeacherReportSummary
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WeeklyReportManagerRepository @Inject constructor(
    private val api: WeeklyReportManagerApi
) {
    suspend fun summary(fromDate: String?, toDate: String?): List<TeacherReportSummary> {
        val resp = api.managerSummary(fromDate, toDate)
        // error throws IllegalStateException, so callers get either the whole list or an
        // exception, never a partial result.
        if (!resp.success) error(resp.message ?: "Server rejected request")
        val list = resp.data.orEmpty()
        return list.map {
            TeacherReportSummary(
                teacherUserId = it.teacherUserId,
                teacherName = it.teacherName?.ifBlank { "—" } ?: "—",
                totalClasses = it.totalClasses,
                totalReports = it.totalReports,
                missingReports = it.missingReports
            )
        }
    }

    suspend fun teacherStatus(teacherUserId: Int, fromDate: String?, toDate: String?):
            List<ClassReportStatus> {
        val resp = api.teacherClassesStatus(teacherUserId, fromDate, toDate)
        if (!resp.success) error(resp.message ?: "Server rejected request")
        val list = resp.data.orEmpty()
        return list.map {
            ClassReportStatus(
                classGroupId = it.classGroupId,
                className = it.className ?: "—",
                groupName = it.groupName ?: "-",
                entryId = it.entryId,
                subjectName = it.subjectName ?: "—",
                weekDay = it.weekDay,
                entryDateTime = it.entryDateTime,
                statusOrder = it.statusOrder
            )
        }
    }
}
