/*
 * Serializable certificate record whose fields all have defaults, so absent JSON keys decode
 * without error.
 */
package com.ralvavik.school.features.certificates.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CertificateDto(
    val fileName: String = "",
    val pdfUrl: String = "",
    val sizeBytes: Long = 0,
    val modifiedAt: String? = null,
)
