/*
 * Holds one immutable screen snapshot: loading and error, date range, fetched rows, filter,
 * grouping and query choices, derived groups, open keys, and export progress.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import com.ralvavik.school.features.studentexcuse.data.remote.dto.ClassAbsenceDto
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/**
 * Dates are ISO strings from LocalDate.toString(); on a Wednesday, fromDate is the Saturday four
 * days earlier. loading starts true, and lists and sets start empty.
 */
data class ClassAbsencesUiState(
    val loading: Boolean = true,
    val error: String? = null,
    // Defaults to the most recent Saturday (or today if it is Saturday)
    val fromDate: String =
        LocalDate.now()
            .with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY))
            .toString(),
    val toDate: String = LocalDate.now().toString(),
    val rows: List<ClassAbsenceDto> = emptyList(),
    val filter: AbsenceKindFilter = AbsenceKindFilter.All,
    val groupBy: AbsenceGroupBy = AbsenceGroupBy.Class,
    val query: String = "",
    val groups: List<AbsGroup> = emptyList(),
    val open: Set<String> = emptySet(),
    val classCount: Int = 0,
    val exporting: Boolean = false,
    val previewFile: File? = null,
    val pdfFile: File? = null,
    val exportError: String? = null,
)
