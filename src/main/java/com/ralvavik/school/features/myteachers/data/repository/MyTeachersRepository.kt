/*
 * Loads a user's teachers, raises an unsuccessful response as an exception and returns the mapped
 * teachers sorted by most recent message.
 */
package com.ralvavik.school.features.myteachers.data.repository

import com.ralvavik.school.features.myteachers.data.mapper.toDomain
import com.ralvavik.school.features.myteachers.data.remote.MyTeachersApi
import com.ralvavik.school.features.myteachers.domain.model.MyTeacher
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MyTeachersRepository @Inject constructor(
    private val api: MyTeachersApi,
) {
    suspend fun getByUserId(userId: Int): List<MyTeacher> {
        val dto = api.getByUserId(userId)
        if (!dto.success) {
            throw IllegalStateException(dto.message ?: "Failed to load teachers")
        }
        // A null data list gives an empty result.
        return dto.data.orEmpty().map { it.toDomain() }.sortedWith(recentFirst)
    }

    /**
     * A missing timestamp counts as Long.MIN_VALUE, so those teachers sort last; ties go by name,
     * ignoring case.
     */
    private val recentFirst: Comparator<MyTeacher> =
        compareByDescending<MyTeacher> { it.lastMessageAt?.toEpochMilli() ?: Long.MIN_VALUE }
            .thenBy(String.CASE_INSENSITIVE_ORDER) { it.teacherName }
}
