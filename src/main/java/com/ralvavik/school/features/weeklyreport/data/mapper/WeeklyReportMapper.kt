/*
 * Converts the weekly-report feature's network DTOs into domain rows, and domain detail entries
 * back into the request DTO that creates a report. Read mappers trim each date to its first ten
 * characters and turn null names into empty strings. The write mappers send blank text as null.
 * buildCreateRequest is the single entry point for building the create body, and it applies toDto
 * to every detail entry.
 */
package com.ralvavik.school.features.weeklyreport.data.mapper

import com.ralvavik.school.features.weeklyreport.data.remote.dto.CreateWeeklyReportRequest
import com.ralvavik.school.features.weeklyreport.data.remote.dto.ReportDetailItemDto
import com.ralvavik.school.features.weeklyreport.data.remote.dto.StudentDetailRowDto
import com.ralvavik.school.features.weeklyreport.data.remote.dto.StudentPickerDto
import com.ralvavik.school.features.weeklyreport.data.remote.dto.StudentWeeklyReportDto
import com.ralvavik.school.features.weeklyreport.data.remote.dto.TeacherClassSubjectDto
import com.ralvavik.school.features.weeklyreport.data.remote.dto.TeacherWeeklyReportDto
import com.ralvavik.school.features.weeklyreport.domain.model.CreateReportDetail
import com.ralvavik.school.features.weeklyreport.domain.model.StudentPickerRow
import com.ralvavik.school.features.weeklyreport.domain.model.StudentReportDetailRow
import com.ralvavik.school.features.weeklyreport.domain.model.StudentWeeklyReportRow
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow

/**
 * A week date with extra characters after the first ten is cut to those ten, a shorter string
 * passes whole, and null becomes "". The detail fields are renamed on the way:
 * detailTeacherComment becomes detailComment and teacherCommentKeys becomes commentKeys. Every
 * other field is copied unchanged, including nulls.
 */
fun StudentWeeklyReportDto.toDomain() = StudentWeeklyReportRow(
    reportId               = reportId,
    weekStartDate          = weekStartDate?.take(10) ?: "",
    weekEndDate            = weekEndDate?.take(10) ?: "",
    teacherComment         = teacherComment,
    subjectName            = subjectName,
    className              = className,
    groupName              = groupName,
    teacherName            = teacherName,
    participation          = participation,
    homeworkCompletion     = homeworkCompletion,
    behaviorInClass        = behaviorInClass,
    speaking               = speaking,
    writing                = writing,
    reading                = reading,
    listening              = listening,
    quizScore              = quizScore,
    monthlyExam            = monthlyExam,
    detailComment          = detailTeacherComment,
    commentKeys            = teacherCommentKeys,
    isApproved             = isApproved,
    approvedAt             = approvedAt,
)

/**
 * Uses the same ten-character date trim and null-to-"" rule as the student mapper, so both lists
 * show dates in the same form. studentCount and approvedByName pass through unchanged.
 */
fun TeacherWeeklyReportDto.toDomain() = TeacherWeeklyReportRow(
    id              = id,
    weekStartDate   = weekStartDate?.take(10) ?: "",
    weekEndDate     = weekEndDate?.take(10) ?: "",
    subjectName     = subjectName,
    className       = className,
    groupName       = groupName,
    teacherName     = teacherName,
    studentCount    = studentCount,
    isApproved      = isApproved,
    approvedByName  = approvedByName,
    teacherComment  = teacherComment,
)

fun TeacherClassSubjectDto.toDomain() = TeacherClassSubject(
    classGroupId = classGroupId,
    subjectId    = subjectId,
    className    = className,
    groupName    = groupName,
    subjectName  = subjectName,
)

/**
 * Only studentName gets a fallback: null becomes "". Each score, the comment and hasDetail are
 * copied as they are.
 */
fun StudentDetailRowDto.toDomain() = StudentReportDetailRow(
    studentId          = studentId,
    studentName        = studentName ?: "",
    externalCode       = externalCode,
    participation      = participation,
    homeworkCompletion = homeworkCompletion,
    behaviorInClass    = behaviorInClass,
    speaking           = speaking,
    writing            = writing,
    reading            = reading,
    listening          = listening,
    quizScore          = quizScore,
    monthlyExam        = monthlyExam,
    teacherComment     = teacherComment,
    teacherCommentKeys = teacherCommentKeys,
    hasDetail          = hasDetail,
)

/**
 * A null fullName becomes "". externalCode and imageUrl stay nullable.
 */
fun StudentPickerDto.toDomain() = StudentPickerRow(
    studentId    = studentId,
    fullName     = fullName ?: "",
    externalCode = externalCode,
    imageUrl     = imageUrl,
)

/**
 * Each score field is copied unchanged. quizScore, monthlyExam and teacherComment are non-null
 * here, and any of them that is empty or only whitespace is sent as null. teacherCommentKeysJson
 * may already be null. For example, a quizScore of "  " is sent as null.
 */
fun CreateReportDetail.toDto() = ReportDetailItemDto(
    studentId          = studentId,
    participation      = participation,
    homeworkCompletion = homeworkCompletion,
    behaviorInClass    = behaviorInClass,
    speaking           = speaking,
    writing            = writing,
    reading            = reading,
    listening          = listening,
    quizScore          = quizScore.takeIf { it.isNotBlank() },
    monthlyExam        = monthlyExam.takeIf { it.isNotBlank() },
    teacherComment     = teacherComment.takeIf { it.isNotBlank() },
    teacherCommentKeys = teacherCommentKeysJson?.takeIf { it.isNotBlank() },
)

/**
 * The week dates are sent exactly as given, with no trimming. A blank or null teacherComment is
 * sent as null. The details keep their order, and an empty list gives an empty details array.
 */
fun buildCreateRequest(
    classGroupId:    Int,
    subjectId:       Int,
    weekStartDate:   String,
    weekEndDate:     String,
    teacherComment:  String?,
    details:         List<CreateReportDetail>,
) = CreateWeeklyReportRequest(
    classGroupId    = classGroupId,
    subjectId       = subjectId,
    weekStartDate   = weekStartDate,
    weekEndDate     = weekEndDate,
    teacherComment  = teacherComment?.takeIf { it.isNotBlank() },
    details         = details.map { it.toDto() },
)
