package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject

/**
 * Final tiebreaker by lowercased class display.
 */
internal fun Comparator<ClassChatSubject>.thenByClassDisplay(): Comparator<ClassChatSubject> =
    thenBy { it.classDisplay.lowercase() }
