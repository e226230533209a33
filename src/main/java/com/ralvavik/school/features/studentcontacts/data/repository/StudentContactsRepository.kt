/*
 * Loads one user's contact bundle through StudentContactsApi and converts the response into the
 * domain StudentContactsBundle. The response is checked before mapping, so callers get either a
 * mapped bundle or an exception.
 */
package com.ralvavik.school.features.studentcontacts.data.repository

import com.ralvavik.school.features.studentcontacts.data.mapper.toDomain
import com.ralvavik.school.features.studentcontacts.data.remote.StudentContactsApi
import com.ralvavik.school.features.studentcontacts.domain.model.StudentContactsBundle
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Fetches the student-contacts bundle for the given user id.
 */
@Singleton
class StudentContactsRepository @Inject constructor(
    private val api: StudentContactsApi
) {

    suspend fun getByUserId(userId: Int): StudentContactsBundle {
        val dto = api.getByUserId(userId)
        // A false success flag and a missing payload are both treated as failures and thrown as
        // IllegalStateException. The server's message is used when present, otherwise the fixed
        // fallback text.
        if (!dto.success || dto.data == null) {
            throw IllegalStateException(dto.message ?: "Server rejected request")
        }
        return dto.data.toDomain()
    }
}
