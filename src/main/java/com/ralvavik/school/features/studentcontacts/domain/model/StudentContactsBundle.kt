package com.ralvavik.school.features.studentcontacts.domain.model

/**
 * Wrapper covering every contact shown for a given student.
 */
data class StudentContactsBundle(val contacts: List<StudentContact>)
