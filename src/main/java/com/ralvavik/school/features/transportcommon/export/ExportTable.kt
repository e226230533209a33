package com.ralvavik.school.features.transportcommon.export

/**
 * A table to export, either printed (A4 landscape, column-header row repeated on every page,
 * with the export timestamp and row count under the title) or shared as CSV.
 */
data class ExportTable(
    val title: String,
    val subtitle: String?,
    val columns: List<String>,
    val rows: List<List<String>>
)
