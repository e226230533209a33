/*
 * Holds the directory screen's state as one immutable snapshot; it starts in loading, with no
 * employees, query, groups or errors, and is not marked as coming from the cache.
 */
package com.ralvavik.school.features.employeedirectory.presentation

import com.ralvavik.school.features.employeedirectory.domain.model.Employee

data class EmployeeDirectoryUiState(
    val loading: Boolean = true,
    val all: List<Employee> = emptyList(),
    val query: String = "",
    val tree: List<EmpDeptNode> = emptyList(),
    val deptCount: Int = 0,
    val error: String? = null,
    val loggingInEmployeeId: Int = 0,
    val loginError: String? = null,
    /** True when the list is served from the cache. */
    val fromCache: Boolean = false,
    val updatedAt: Long? = null,
)
