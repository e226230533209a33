package com.ralvavik.school.features.studentcontacts.presentation

import com.ralvavik.school.features.studentcontacts.domain.model.StudentContact

/**
 * عقد حالة الشاشة — لا يحمل Context.
 */
data class StudentContactsUiState(
    val loading: Boolean = false,
    val contacts: List<StudentContact> = emptyList(),
    val errorCode: ContactErrorCode? = null,
    val errorRaw: String? = null,
)
