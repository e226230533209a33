/*
 * Pairs a group name with its employees; the screen state keeps a list of these as its tree.
 */
package com.ralvavik.school.features.employeedirectory.presentation

import com.ralvavik.school.features.employeedirectory.domain.model.Employee

data class EmpDeptNode(
    val name: String,
    val employees: List<Employee>,
)
