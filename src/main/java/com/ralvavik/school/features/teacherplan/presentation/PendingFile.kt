package com.ralvavik.school.features.teacherplan.presentation

import com.ralvavik.school.features.teacherplan.data.remote.dto.PlanFileDto
import java.io.File

/** A picked plan file: uploading until the server answers, then holding the uploaded file. */
data class PendingFile(
    val file: File,
    val uploading: Boolean = false,
    val uploaded: PlanFileDto? = null,
) {
    val name: String get() = file.name
}
