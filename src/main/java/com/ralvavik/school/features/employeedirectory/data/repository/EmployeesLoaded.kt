/*
 * Outcome of one directory load: the employees, whether they came from the cache, when that cache
 * was saved, and any network failure.
 */
package com.ralvavik.school.features.employeedirectory.data.repository

import com.ralvavik.school.features.employeedirectory.domain.model.Employee

data class EmployeesLoaded(
    val items: List<Employee>,
    val fromCache: Boolean,
    val updatedAt: Long?,
    val error: Throwable? = null,
)
