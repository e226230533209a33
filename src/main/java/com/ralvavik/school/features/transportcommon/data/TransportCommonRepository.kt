/*
 * Fetches the schools a user can access and a school's departments, maps them to id/name models
 * and saves each non-empty result to ListCache. The network methods turn errors into an empty list
 * but rethrow coroutine cancellation, and an empty result leaves the earlier cache entry in place.
 * The cached readers return null when nothing usable is stored, so a missing cache differs from a
 * list.
 */
package com.ralvavik.school.features.transportcommon.data

import com.ralvavik.school.core.cache.ListCache
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

@Singleton
class TransportCommonRepository @Inject constructor(
    private val api: TransportCommonApi,
    private val cache: ListCache,
) {
    private fun schoolsKey(userId: Int) = "tx:schools:$userId"
    private fun deptKey(schoolId: Int) = "tx:depts:$schoolId"

    /**
     * Blank or whitespace-only names become null so the "#id" fallback applies; for example, "  "
     * with id 7 gives "#7".
     */
    private fun String?.clean(): String? = this?.trim()?.takeIf { it.isNotBlank() }

    /** GET /api/UserSchoolAccess/accessible-schools/{userId}. Empty list on
     *  failure or an unsuccessful response. */
    suspend fun schools(userId: Int): List<TxSchool> {
        val list = runCatching { api.accessibleSchools(userId) }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()?.takeIf { it.success }?.data.orEmpty().filter { it.id > 0 }
        // Raw DTOs are cached, not mapped models, so cachedSchools redoes the id filter and name
        // cleanup on load.
        if (list.isNotEmpty()) cache.putList(schoolsKey(userId), TxSchoolDto.serializer(), list)
        return list.map { TxSchool(it.id, it.name.clean() ?: "#${it.id}") }
    }

    suspend fun cachedSchools(userId: Int): List<TxSchool>? =
        cache.getList(schoolsKey(userId), TxSchoolDto.serializer())
            ?.filter { it.id > 0 }?.map { TxSchool(it.id, it.name.clean() ?: "#${it.id}") }
            ?.takeIf { it.isNotEmpty() }

    /** GET /api/Department?schoolId= — cached per schoolId. */
    suspend fun departments(schoolId: Int): List<TxDepartment> {
        val list = runCatching { api.departments(schoolId) }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()?.data.orEmpty()
        if (list.isNotEmpty()) cache.putList(deptKey(schoolId), TxDepartmentDto.serializer(), list)
        return list.map { TxDepartment(it.id, it.name.clean() ?: "#${it.id}") }.sortedBy { it.name }
    }

    suspend fun cachedDepartments(schoolId: Int): List<TxDepartment>? =
        cache.getList(deptKey(schoolId), TxDepartmentDto.serializer())
            ?.map { TxDepartment(it.id, it.name.clean() ?: "#${it.id}") }
            ?.sortedBy { it.name }
            ?.takeIf { it.isNotEmpty() }
}
