package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject

/**
 * Tiebreaker by lowercased subject name.
 */
internal fun Comparator<ClassChatSubject>.thenBySubjectName(): Comparator<ClassChatSubject> =
    thenBy { (it.subjectName ?: "").lowercase() }
