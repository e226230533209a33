/*
 * Maps an EmployeeDto onto the domain Employee field by field; the repository uses it for both
 * network replies and cached entries.
 */
@file:JvmName("EmployeeDirectoryRepositoryKt")

package com.ralvavik.school.features.employeedirectory.data.repository

import com.ralvavik.school.features.employeedirectory.data.remote.EmployeeDto
import com.ralvavik.school.features.employeedirectory.domain.model.Employee

/**
 * Every field is copied unchanged, with no defaults or checks.
 */
internal fun EmployeeDto.toDomain() = Employee(
    employeeId = employeeId,
    fullName = fullName,
    department = department,
    position = position,
    userTypeName = userTypeName,
    isTeacher = isTeacher,
    primaryPhone = primaryPhone,
    secondaryPhone = secondaryPhone,
    gender = gender,
    userCode = userCode,
    password = password,
)
