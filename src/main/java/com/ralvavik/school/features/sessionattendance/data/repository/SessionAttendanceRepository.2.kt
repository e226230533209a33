package com.ralvavik.school.features.sessionattendance.data.repository

import com.ralvavik.school.features.sessionattendance.data.local.CachedAssignmentEntity
import com.ralvavik.school.features.sessionattendance.domain.model.ClassGroupSubject

/**
 * Maps the cached employeeId onto teacherEmployeeId; every other field keeps the same name.
 */
internal fun CachedAssignmentEntity.toDomain(): ClassGroupSubject = ClassGroupSubject(
    id = id,
    classGroupId = classGroupId,
    className = className,
    groupName = groupName,
    subjectId = subjectId,
    subjectName = subjectName,
    teacherEmployeeId = employeeId,
    schoolId = schoolId,
)
