/*
 * Serializable attachment record, also sent as addAttachment's body; since every field has a
 * default, decoding tolerates missing JSON keys.
 */
package com.ralvavik.school.features.drivers.data

import kotlinx.serialization.Serializable

@Serializable
data class DriverAttachmentDto(
    val id: Int = 0,
    val driverId: Int = 0,
    val fileName: String = "",
    val filePath: String = "",
    val fileType: String = "",
    val fileSize: Long? = null,
    val category: String? = null,
    val notes: String? = null,
    val uploadedAt: String? = null,
    val schoolId: Int = 0
)
