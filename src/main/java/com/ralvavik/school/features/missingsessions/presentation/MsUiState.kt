package com.ralvavik.school.features.missingsessions.presentation

import com.ralvavik.school.features.missingsessions.data.MsFilters
import com.ralvavik.school.features.missingsessions.data.MsGrid
import com.ralvavik.school.features.missingsessions.data.MsSort
import com.ralvavik.school.features.missingsessions.data.MsSummary
import com.ralvavik.school.features.missingsessions.data.MsTeacher

import java.io.File
import java.time.LocalDate

/** État de l'écran. */
data class MsUiState(
    val userId: Int,
    val period: MsPeriod,
    val anchor: LocalDate,
    val departments: List<MsDepartment> = emptyList(),
    val classes: List<MsClassOption> = emptyList(),
    val filters: MsFilters = MsFilters(),
    val tab: MsTab = MsTab.Days,
    val sort: MsSort = MsSort.NotSaved,
    val summaryOnly: Boolean = false,
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val offline: Boolean = false,
    val error: String? = null,
    val notReady: Boolean = false,
    val summary: MsSummary? = null,
    val openDay: String? = null,
    val dayGrid: MsGrid? = null,
    val dayGridLoading: Boolean = false,
    val classId: Int? = null,
    val classGrid: MsGrid? = null,
    val classGridLoading: Boolean = false,
    val teacher: MsTeacher? = null,
    val teacherLessons: List<MsLesson>? = null,
    val teacherLoading: Boolean = false,
    val teacherOffline: Boolean = false,
    val exporting: Boolean = false,
    /** PDF prêt à être ouvert. */
    val pdfReady: File? = null,
    /** PDF à afficher dans l'aperçu. */
    val previewReady: File? = null,
    val previewTitle: String = "",
    val message: String? = null,
) {

    /** Classes du département filtré, ou toutes si aucun département n'est choisi. */
    val visibleClasses: List<MsClassOption>
        get() = classes.filter { c -> filters.departmentId?.let { c.departmentId == it } ?: true }
}
