/*
 * Result of one load: the items, whether they came from the cache, the cache save time and any
 * network error.
 */
package com.ralvavik.school.features.teacherclasssessions.data.repository

import com.ralvavik.school.features.teacherclasssessions.domain.model.TeacherClassSession

data class TeacherClassSessionsLoaded(
    val items: List<TeacherClassSession>,
    val fromCache: Boolean,
    val updatedAt: Long?,
    val error: Throwable? = null,
)
