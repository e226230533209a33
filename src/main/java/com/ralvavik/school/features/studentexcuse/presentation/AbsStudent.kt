/*
 * Pairs one student's keyed identity, optional code and class label with their absence rows.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import com.ralvavik.school.features.studentexcuse.data.remote.dto.ClassAbsenceDto

data class AbsStudent(
    val key: String,
    val studentId: Int,
    val name: String,
    val code: String?,
    val classLabel: String,
    val days: List<ClassAbsenceDto>,
)
