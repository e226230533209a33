package com.ralvavik.school.features.certificates.domain.model

/**
 * One certificate. Domain-friendly projection of the DTO; UI never touches
 * the network shape.
 *
 * @param fileName Server-side filename.
 * @param pdfUrl Path to the PDF.
 * @param sizeBytes File size in bytes.
 * @param modifiedAt Modification time; may be null.
 */
data class Certificate(
    val fileName: String,
    val pdfUrl: String,
    val sizeBytes: Long,
    val modifiedAt: String?
)
