/*
 * Holds the PDF state: loading, the generated file, unavailability and an optional notice.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import java.io.File

internal data class ReportsPdfUi(
    val loading: Boolean = false,
    val file: File? = null,
    val unavailable: Boolean = false,
    val notice: PdfNotice? = null,
)
