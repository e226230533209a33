/*
 * Converts the remote exam schedule DTO into the domain ExamSchedule by copying fields across by
 * name, with no renaming, defaulting or validation.
 */
package com.ralvavik.school.features.examschedule.data.mapper

import com.ralvavik.school.features.examschedule.data.remote.dto.ExamScheduleDto
import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule

/**
 * Values reach the domain model exactly as the server sent them, so any checks must happen
 * elsewhere.
 */
fun ExamScheduleDto.toDomain(): ExamSchedule = ExamSchedule(
    id = id,
    departmentId = departmentId,
    departmentName = departmentName,
    employeeId = employeeId,
    employeeName = employeeName,
    classGroupId = classGroupId,
    className = className,
    groupName = groupName,
    examDate = examDate,
    examType = examType,
    imageUrl = imageUrl,
    notes = notes,
    schoolId = schoolId,
    isActive = isActive,
    createdAt = createdAt,
)
