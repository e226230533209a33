/*
 * Maps remote certificate data into the domain model.
 */
package com.ralvavik.school.features.certificates.data.mapper

import com.ralvavik.school.features.certificates.data.remote.dto.CertificateDto
import com.ralvavik.school.features.certificates.domain.model.Certificate

/**
 * Copies all four fields as they are, so DTO defaults pass through without validation.
 */
fun CertificateDto.toDomain(): Certificate = Certificate(
    fileName = fileName,
    pdfUrl = pdfUrl,
    sizeBytes = sizeBytes,
    modifiedAt = modifiedAt,
)
