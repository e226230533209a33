/*
 * Holds the excuse list screen's state; every derived property is a getter recomputed from all,
 * search and mode on each read.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import com.ralvavik.school.features.studentexcuse.data.remote.dto.StudentExcuseListDto
import java.time.LocalDate

data class StudentExcuseListUiState(
    val loading: Boolean = true,
    val all: List<StudentExcuseListDto> = emptyList(),
    val from: String = LocalDate.now().withDayOfMonth(1).toString(),
    val to: String = LocalDate.now().toString(),
    val search: String = "",
    val mode: ExcuseListMode = ExcuseListMode.All,
    val errorCode: ExcuseListError? = null
) {
    /**
     * A blank search returns all; otherwise the trimmed text must match the student, class or
     * group, ignoring case, with null fields read as empty.
     */
    val filtered: List<StudentExcuseListDto>
        get() = if (search.isBlank()) all else all.filter { dto ->
            (dto.student ?: "").contains(search.trim(), ignoreCase = true) ||
                    (dto.className ?: "").contains(search.trim(), ignoreCase = true) ||
                    (dto.groupName ?: "").contains(search.trim(), ignoreCase = true)
        }

    val uniqueStudents: Int get() = filtered.map { it.student }.toSet().size
    val uniqueClasses: Int get() = filtered.map { (it.className ?: "") + (it.groupName ?: "") }.toSet().size

    // Missing or blank class/group names are collected under "—".
    val grouped: List<Pair<String, List<StudentExcuseListDto>>>
        get() = when (mode) {
            // A single pair with an empty header holds the whole filtered list.
            ExcuseListMode.All -> listOf("" to filtered)
            ExcuseListMode.ByClass -> filtered
                .groupBy { it.className?.ifBlank { "—" } ?: "—" }
                .toSortedMap()
                .toList()
            ExcuseListMode.ByGroup -> filtered
                .groupBy { it.groupName?.ifBlank { "—" } ?: "—" }
                .toSortedMap()
                .toList()
        }
}
