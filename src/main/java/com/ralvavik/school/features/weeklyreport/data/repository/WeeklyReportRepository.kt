package com.ralvavik.school.features.weeklyreport.data.repository

import com.ralvavik.school.features.weeklyreport.data.mapper.buildCreateRequest
import com.ralvavik.school.features.weeklyreport.data.mapper.toDomain
import com.ralvavik.school.features.weeklyreport.data.remote.WeeklyReportApi
import com.ralvavik.school.features.weeklyreport.data.remote.dto.WeeklyReportCreateResponseDto
import com.ralvavik.school.features.weeklyreport.domain.model.CreateReportDetail
import com.ralvavik.school.features.weeklyreport.domain.model.FeedbackNote
import com.ralvavik.school.features.weeklyreport.domain.model.StudentPickerRow
import com.ralvavik.school.features.weeklyreport.domain.model.StudentReportDetailRow
import com.ralvavik.school.features.weeklyreport.domain.model.StudentWeeklyReportRow
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow
import com.ralvavik.school.features.weeklyreport.presentation.WrClassDto
import com.ralvavik.school.features.weeklyreport.presentation.WrReviewDto
import com.ralvavik.school.localization.Translator
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository for the weekly-report slices (student reads, teacher lists,
 * admin review, and the lookups used by the report-creation form). The
 * cached feedback notes are invalidated when the active UI language
 * changes so the chip list refreshes after a locale swap.
 */
@Singleton
class WeeklyReportRepository @Inject constructor(
    private val api: WeeklyReportApi,
    private val translator: Translator,
) {
    suspend fun myReports(): List<StudentWeeklyReportRow> {
        val response = api.getMyReports()
        if (!response.success) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        // A null payload on success becomes an empty list. A failure throws with the server
        // message, or a generic one when the server sends none.
        return (response.data.orEmpty()).map { it.toDomain() }
    }

    suspend fun teacherReports(): List<TeacherWeeklyReportRow> {
        val response = api.getTeacherReports()
        if (!response.success) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        return (response.data.orEmpty())
            .map { it.toDomain() }
            .sortedWith(
                compareByDescending<TeacherWeeklyReportRow> { it.weekStartDate }
                    .thenByDescending { it.id },
            )
    }

    /**
     * Review data for one school week; fails when the server reports an
     * error or returns no data.
     */
    suspend fun review(weekStart: String?): WrReviewDto {
        val response = api.getReview(weekStart)
        // Unlike the list endpoints, a missing payload fails here, because there is no empty
        // default for a single review object.
        if (!response.success || response.data == null) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        return response.data
    }

    /**
     * Per-class review rows for one teacher in the given week.
     */
    suspend fun reviewTeacher(
        teacherUserId: Int,
        weekStart: String?,
    ): List<WrClassDto> {
        val response = api.getReviewTeacher(teacherUserId, weekStart)
        if (!response.success) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        return response.data.orEmpty()
    }

    /**
     * Weekly-report headers of one teacher within a week span.
     */
    suspend fun reportsOf(
        teacherUserId: Int,
        weekStart: String?,
        weekEnd: String?,
    ): List<TeacherWeeklyReportRow> {
        // The end of the span is sent as an exclusive bound. The rows keep the server's order.
        val response = api.getTeacherReports(
            weekStart = weekStart,
            weekEnd = weekEnd,
            teacherUserId = teacherUserId,
        )
        if (!response.success) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        return response.data.orEmpty().map { it.toDomain() }
    }

    /**
     * Per-student feedback for a single weekly-report header. Only
     * students that have details are kept; rows are sorted by name,
     * ignoring case.
     */
    suspend fun reportStudents(reportId: Int): List<StudentReportDetailRow> {
        val response = api.getReportStudents(reportId)
        if (!response.success) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        return (response.data.orEmpty())
            .map { it.toDomain() }
            .filter { it.hasDetail }
            .sortedBy { it.studentName.lowercase() }
    }

    /**
     * Class/subject pairs of the calling teacher, used by the
     * Create-Report picker.
     */
    suspend fun teacherClassSubjects(): List<TeacherClassSubject> {
        val response = api.getTeacherClasses()
        if (!response.success) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        return (response.data.orEmpty()).map { it.toDomain() }
    }

    /**
     * Student roster for the selected class.
     */
    suspend fun studentsForClass(classGroupId: Int): List<StudentPickerRow> {
        val response = api.getStudentsForClass(classGroupId)
        if (!response.success) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        return (response.data.orEmpty()).map { it.toDomain() }
    }

    /**
     * Active feedback notes with their text resolved for the Translator's
     * currentLang (falling back to English, then to the feedback key).
     * The cache below invalidates on a lang change so the chip list
     * refreshes when the user switches language.
     */
    @Volatile private var feedbackCache: Pair<String, List<FeedbackNote>>? = null

    suspend fun feedbackNotes(force: Boolean = false): List<FeedbackNote> {
        // The language is read once, before the fetch, and the result is cached under it. If the
        // language changes while the request is in flight, the notes are still stored under the
        // old language and are refetched on the next call.
        val lang = translator.state.value.currentLang
        val cached = feedbackCache
        // A cache hit needs both a matching language and no force flag. Any other case goes to the
        // server and replaces the cached pair.
        if (!force && cached != null && cached.first == lang) return cached.second

        val response = api.getFeedbackNotes()
        if (!response.success) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        val notes = (response.data.orEmpty())
            .filter { it.isActive }
            .map { dto ->
                val resolved = when (lang) {
                    "ar" -> dto.textAr.takeUnless { it.isNullOrBlank() } ?: dto.textEn.orEmpty()
                    "ku" -> dto.textKu.takeUnless { it.isNullOrBlank() } ?: dto.textEn.orEmpty()
                    else -> dto.textEn.orEmpty()
                }
                FeedbackNote(
                    id = dto.id,
                    key = dto.feedbackKey,
                    category = dto.categoryName,
                    text = resolved.ifBlank { dto.feedbackKey },
                    sortOrder = dto.sortOrder,
                )
            }
            .sortedWith(compareBy({ it.category }, { it.sortOrder }, { it.text }))

        // Language and list are stored as one Pair behind a volatile reference, so readers never
        // see a language paired with another language's list. Concurrent misses may both fetch,
        // and the last write wins.
        feedbackCache = lang to notes
        return notes
    }

    /**
     * Creates the report together with its per-student details in one
     * request; fails when either the envelope or the create response
     * reports an error, or when the response is empty.
     */
    suspend fun createWithDetails(
        classGroupId: Int,
        subjectId: Int,
        weekStartDate: String,
        weekEndDate: String,
        teacherComment: String?,
        details: List<CreateReportDetail>,
    ): WeeklyReportCreateResponseDto {
        val payload = buildCreateRequest(
            classGroupId = classGroupId,
            subjectId = subjectId,
            weekStartDate = weekStartDate,
            weekEndDate = weekEndDate,
            teacherComment = teacherComment,
            details = details,
        )
        val response = api.createWithDetails(payload)
        if (!response.success) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        val envelope = response.data
            ?: throw IllegalStateException("Empty response from server")
        // The outer envelope and the inner create response each carry their own success flag. Both
        // must be true before the response is returned.
        if (!envelope.success) {
            throw IllegalStateException(envelope.message ?: "Server rejected request")
        }
        return envelope
    }
}
