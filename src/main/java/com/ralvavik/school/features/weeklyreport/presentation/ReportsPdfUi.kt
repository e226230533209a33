package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.material.icons.rounded.HearingKt
import java.io.File

/**
 * Defaults describe the idle state, with nothing loading and no file yet.
 */
data class ReportsPdfUi(
    val loading: Boolean = false,
    val file: File? = null,
    val unavailable: Boolean = false,
    val notice: HearingKt? = null,
)
