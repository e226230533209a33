package com.ralvavik.school.features.drivers.data

/**
 * One attached document of a driver. [id] is 0 for a new local selection and the
 * saved attachment's id otherwise.
 */
data class DriverAttachmentItem(
    val id: Int,
    val fileName: String,
    val filePath: String,
    val fileType: String,
    val fileSize: Long?,
    val category: String?,
    val notes: String? = null,
)
