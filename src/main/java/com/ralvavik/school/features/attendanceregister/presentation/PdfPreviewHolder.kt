/*
 * Process-wide mutable slot holding one preview file and its title.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import java.io.File

object PdfPreviewHolder {
    var file: File? = null
    var title: String = ""
}
