package com.ralvavik.school.features.chatgroup.data

import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import javax.inject.Inject
import javax.inject.Singleton

/** Directory data from the API, kept in the list cache so a cached copy can be read on its own. */
@Singleton
class SchoolDirectoryRepository @Inject constructor(
    private val api: SchoolDirectoryApi,
    private val cache: ListCache,
) {

    private fun classesKey(schoolId: Int) = "dir:classes:$schoolId"
    private fun classKey(classGroupId: Int) = "dir:class:$classGroupId"
    /** Cache key for the departments a user may access. */
    private fun depAccessKey(schoolId: Int, userId: Int) = "dir:depaccess:$schoolId:$userId"
    private fun staffKey(schoolId: Int, departmentId: Int) = "dir:staff:$schoolId:$departmentId"

    /**
     * Trims, and turns a blank result into null so `?:` fallbacks apply.
     */
    private fun String?.clean(): String? = this?.trim()?.ifBlank { null }

    // ---- Classes ----

    /** The cached class directory, if there is one and it isn't empty. */
    suspend fun cachedClasses(schoolId: Int): List<DirClass>? =
        cache.getList(classesKey(schoolId), DirClassGroupDto.serializer())
            ?.map { it.toDomain() }
            ?.takeIf { it.isNotEmpty() }

    /** Fresh class directory; throws on failure. */
    suspend fun classes(schoolId: Int): List<DirClass> {
        val response = api.classGroups(schoolId)
        // On failure the cache is left untouched, so an earlier cached copy stays readable.
        if (!response.success) throw IllegalStateException(response.message ?: "Couldn't load classes")
        // Null data is cached as an empty list, which cachedClasses then reports as no cache at
        // all.
        val data = response.data.orEmpty()
        cache.putList(classesKey(schoolId), DirClassGroupDto.serializer(), data)
        return data.map { it.toDomain() }
    }

    /**
     * Blank parts are skipped, e.g. "5" and "A" give "5-A", while "5" and " " give "5".
     */
    private fun DirClassGroupDto.toDomain() = DirClass(
        id = id,
        label = listOfNotNull(className.clean(), groupName.clean()).joinToString("-"),
        departmentId = departmentId,
        order = orderIndex,
    )

    // ---- Department access ----

    /**
     * The ids of the active departments the user may access, read from the API and falling back
     * to the cache when the call fails or is unsuccessful. Whatever was read is cached again.
     *
     * Returns `null` when nothing could be read or no active department remains.
     */
    suspend fun allowedDepartments(schoolId: Int, userId: Int): Set<Int>? {
        val key = depAccessKey(schoolId, userId)
        val fresh = runCatching { api.userDepartments(schoolId, userId) }.getOrNull()
            ?.takeIf { it.success }?.data
        // A successful response with null data also falls back to the cache; with neither a fresh
        // nor a cached list there is nothing to report, so null is returned.
        val rows = fresh ?: cache.getList(key, DirUserDepartmentDto.serializer()) ?: return null
        // Rows are written back even when they came from the cache, so the cache always holds the
        // last list read.
        cache.putList(key, DirUserDepartmentDto.serializer(), rows)
        // An empty result becomes null, so "no active department" and "nothing could be read" look
        // the same to callers.
        return rows.filter { it.isActive && it.departmentId > 0 }
            .map { it.departmentId }.toSet().ifEmpty { null }
    }

    // ---- Class roster ----

    /** The cached roster of a class, if there is one. */
    suspend fun cachedClassMembers(classGroupId: Int): List<DirectoryPerson>? =
        cache.getList(classKey(classGroupId), DirStudentDto.serializer())
            ?.map { it.toDomain() }

    /** Fresh class roster; throws on failure. */
    suspend fun classMembers(schoolId: Int, classGroupId: Int): List<DirectoryPerson> {
        val response = api.students(schoolId, classGroupId)
        if (!response.success) throw IllegalStateException(response.message ?: "Couldn't load the class")
        // Rows without a positive userId are dropped before caching, so cached and fresh rosters
        // match.
        val data = response.data.orEmpty().filter { it.userId > 0 }
        cache.putList(classKey(classGroupId), DirStudentDto.serializer(), data)
        return data.map { it.toDomain() }
    }

    /**
     * The code falls back to externalCode when userCode is null or blank.
     */
    private fun DirStudentDto.toDomain() = DirectoryPerson(
        userId = userId,
        fullName = fullName.clean() ?: "—",
        code = userCode.clean() ?: externalCode.clean(),
        role = "Student",
        classGroupName = classGroupName.clean(),
    )

    // ---- Department staff ----

    /** The cached staff of a department, if there is one. */
    suspend fun cachedStaff(schoolId: Int, departmentId: Int): List<DirectoryPerson>? =
        cache.getList(staffKey(schoolId, departmentId), DirEmployeeDto.serializer())
            ?.map { it.toDomain() }

    /** Fresh staff directory; throws on failure. */
    suspend fun staff(schoolId: Int, departmentId: Int): List<DirectoryPerson> {
        val response = api.employees(schoolId, departmentId)
        if (!response.success) throw IllegalStateException(response.message ?: "Couldn't load the department")
        val data = response.data.orEmpty().filter { it.userId > 0 }
        cache.putList(staffKey(schoolId, departmentId), DirEmployeeDto.serializer(), data)
        return data.map { it.toDomain() }
    }

    private fun DirEmployeeDto.toDomain() = DirectoryPerson(
        userId = userId,
        fullName = fullName.clean() ?: "—",
        code = userCode.clean(),
        role = employeeTypeName.clean(),
        classGroupName = null,
    )
}
