package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject

/**
 * Sort subjects by most recent activity; subjects without messages go last.
 */
internal val lastMessageAtDescending: Comparator<ClassChatSubject> =
    compareByDescending { it.lastMessageAt?.toEpochMilli() ?: Long.MIN_VALUE }
