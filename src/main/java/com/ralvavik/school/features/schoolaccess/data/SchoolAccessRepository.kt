/*
 * Turns school-access API calls into domain lists of users, user types and per-user school grants,
 * and saves grant changes. Every call except mySchools goes through body, which throws
 * IllegalStateException with the server message when a response is unsuccessful or has no data.
 * Text fields pass through clean, so blank values become null and get fallbacks such as "#id" or
 * "—".
 */
package com.ralvavik.school.features.schoolaccess.data

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SchoolAccessRepository @Inject constructor(
    private val api: SchoolAccessApi,
) {

    /**
     * Success is checked before data, so a rejected request reports its rejection message even
     * when data is also null.
     */
    private fun <T> body(response: ApiResponseDto<T>): T {
        if (!response.success) {
            throw IllegalStateException(response.message?.toString() ?: "Server rejected request")
        }
        return response.data ?: throw IllegalStateException(
            response.message?.toString() ?: "Empty response",
        )
    }

    /**
     * Trims, then maps blank to null, e.g. " Ann " becomes "Ann" and "   " becomes null.
     */
    private fun clean(s: String?): String? = s?.trim()?.takeIf { it.isNotBlank() }

    /**
     * Schools the given user can access. Best-effort: if the call fails an empty list
     * is returned.
     */
    suspend fun mySchools(userId: Int): List<AccessSchool> = runCatching {
        // A successful response with null data also yields an empty list here.
        api.accessibleSchools(userId).data.orEmpty()
    }.getOrElse { emptyList() }
        .map { AccessSchool(id = it.id, name = clean(it.name) ?: "#${it.id}") }

    /**
     * Types whose name is blank are dropped rather than given a fallback name.
     */
    suspend fun types(): List<AccessType> =
        body(api.userTypes()).mapNotNull { dto ->
            clean(dto.name)?.let { AccessType(name = it, users = dto.users) }
        }

    /**
     * q is cleaned but type is sent as given; students are included only when type equals
     * "Student" exactly, and at most 300 users are requested.
     */
    suspend fun users(q: String?, type: String?, schoolId: Int?, onlyExtra: Boolean): List<AccessUser> =
        body(
            api.users(
                q = clean(q),
                userType = type,
                schoolId = schoolId,
                onlyWithExtra = onlyExtra,
                includeStudents = type == "Student",
                take = 300,
            ),
        ).map { u ->
            AccessUser(
                id = u.id,
                name = clean(u.fullName) ?: "—",
                code = clean(u.userCode),
                type = clean(u.userTypeName) ?: "—",
                homeSchoolId = u.schoolId,
                homeSchool = clean(u.schoolName) ?: "",
                extraSchools = u.extraSchools,
            )
        }

    suspend fun matrix(userId: Int): List<SchoolGrant> =
        body(api.matrix(userId)).map { dto ->
            SchoolGrant(
                schoolId = dto.schoolId,
                name = clean(dto.schoolName) ?: "#${dto.schoolId}",
                isHome = dto.isHome,
                isGranted = dto.isGranted,
                // Keep only the date part (yyyy-MM-dd) of the timestamp
                grantedOn = dto.grantedAt?.take(10),
                grantedBy = clean(dto.grantedByName),
                note = clean(dto.note),
                canChange = dto.canChange,
            )
        }

    suspend fun save(userId: Int, schoolIds: Collection<Int>, note: String?): SaveResult {
        // Duplicate school ids are removed before sending, and a blank note is sent as null.
        val result = body(
            api.set(userId, SetAccessRequestDto(schoolIds = schoolIds.distinct(), note = clean(note))),
        )
        return SaveResult(result.added, result.removed, result.skipped)
    }
}
