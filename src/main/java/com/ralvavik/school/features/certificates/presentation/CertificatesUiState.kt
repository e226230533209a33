package com.ralvavik.school.features.certificates.presentation

import com.ralvavik.school.features.certificates.domain.model.Certificate

/**
 * The view model never sets items and errorCode together; loading clears both.
 */
data class CertificatesUiState(
    val loading: Boolean = false,
    val items: List<Certificate> = emptyList(),
    val errorCode: ErrorCode? = null, // semantic error (no UI strings here)
    val errorRaw: String? = null      // optional debug / backend message
)
