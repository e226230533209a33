/*
 * Wraps BusAssignmentApi for the bus-assignment feature and turns its DTOs into domain models,
 * trimming text and blanking empty fields. Schools, the overview and driver rosters are written to
 * ListCache under per-id keys, and the cached* methods read those entries back. forgetRoster drops
 * one roster entry. Overview, roster, assignable, assign and unassign throw IllegalStateException
 * when the server reports failure. Schools, departments and classGroups fall back to an empty list
 * instead.
 */
package com.ralvavik.school.features.busassignment.data.repository

import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.busassignment.data.remote.BusAssignmentApi
import com.ralvavik.school.features.busassignment.data.remote.dto.AssignRequestDto
import com.ralvavik.school.features.busassignment.data.remote.dto.AssignableStudentDto
import com.ralvavik.school.features.busassignment.data.remote.dto.BaClassGroupDto
import com.ralvavik.school.features.busassignment.data.remote.dto.BaDepartmentDto
import com.ralvavik.school.features.busassignment.data.remote.dto.BaSchoolDto
import com.ralvavik.school.features.busassignment.data.remote.dto.OverviewDriverDto
import com.ralvavik.school.features.busassignment.data.remote.dto.OverviewDto
import com.ralvavik.school.features.busassignment.data.remote.dto.RosterStudentDto
import com.ralvavik.school.features.busassignment.domain.model.AssignableStudent
import com.ralvavik.school.features.busassignment.domain.model.BaClassGroup
import com.ralvavik.school.features.busassignment.domain.model.BaDepartment
import com.ralvavik.school.features.busassignment.domain.model.BaSchool
import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.busassignment.domain.model.Overview
import com.ralvavik.school.features.busassignment.domain.model.RosterStudent
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

/**
 * Passed as take to api.assignable, so the picker asks for up to 2000 students in a single
 * request.
 */
private const val PICKER_TAKE = 2000

@Singleton
class BusAssignmentRepository @Inject constructor(
    private val api: BusAssignmentApi,
    private val cache: ListCache,
) {
    /**
     * Fails in two cases, each with the server message when one is present: success is false, or
     * success is true but data is null.
     */
    private fun <T> ApiResponseDto<T>.orThrow(): T {
        if (!success) error(message ?: "Server rejected request")
        return data ?: error(message ?: "Empty response")
    }

    /**
     * Trims the text and turns blank or null into null, so "  " gives null and " Ali " gives
     * "Ali".
     */
    private fun clean(value: String?): String? = value?.trim()?.takeIf { it.isNotBlank() }

    /**
     * Every key embeds its id, so each user, school and driver has a separate cache entry.
     */
    private fun schoolsKey(userId: Int) = "ba:schools:$userId"
    private fun overviewKey(schoolId: Int) = "ba:overview:$schoolId"
    private fun rosterKey(driverId: Int) = "ba:roster:$driverId"

    /**
     * A phone stored as "0" is treated as missing, and a capacity of zero or less becomes null. A
     * missing name shows as "—".
     */
    private fun OverviewDriverDto.toDomain() = BusDriver(
        id = id,
        name = clean(driverName) ?: "—",
        busNumber = clean(busNumber),
        plateNumber = clean(plateNumber),
        phone1 = clean(phone1).takeUnless { it == null || it == "0" },
        phone2 = clean(phone2).takeUnless { it == null || it == "0" },
        address = clean(address),
        carTypeName = clean(carTypeName),
        capacity = capacity?.takeIf { it > 0 },
        studentCount = studentCount,
    )

    private fun OverviewDto.toDomain() = Overview(
        drivers = drivers.map { it.toDomain() },
        total = totalStudents,
        assigned = assignedStudents,
        unassigned = unassignedStudents,
    )

    /**
     * Joins class and group with "-" and skips missing parts, so "5" and "A" give "5-A", and two
     * missing parts give "".
     */
    private fun RosterStudentDto.toDomain() = RosterStudent(
        id = studentId,
        name = clean(fullName) ?: "—",
        code = clean(externalCode),
        classLine = listOfNotNull(clean(className), clean(groupName)).joinToString("-"),
        guardian = clean(guardianName),
        phone = clean(phone),
        neighborhood = clean(address),
    )

    /**
     * A blank name falls back to the id, so id 7 shows as "#7".
     */
    private fun BaSchoolDto.toDomain() = BaSchool(id = id, name = clean(name) ?: "#$id")

    /** Accessible schools; a non-empty result is cached. */
    suspend fun schools(userId: Int): List<BaSchool> {
        // Any failure other than cancellation, or a response with success false, yields an empty
        // list. Cancellation is rethrown so the coroutine still stops.
        val list = runCatching { api.accessibleSchools(userId) }
            .onFailure { if (it is CancellationException) throw it }.getOrNull()
            ?.let { if (it.success) it.data else null }
            .orEmpty()
        // Entries with an id of zero or below are dropped before caching and mapping.
        val kept = list.filter { it.id > 0 }
        // The cache is written only when something remains, so a failed or empty fetch leaves the
        // last good list in place.
        if (kept.isNotEmpty()) cache.putList(schoolsKey(userId), BaSchoolDto.serializer(), kept)
        return kept.map { it.toDomain() }
    }

    /** Cached school list, or null when there is none. */
    suspend fun cachedSchools(userId: Int): List<BaSchool>? =
        cache.getList(schoolsKey(userId), BaSchoolDto.serializer())
            ?.filter { it.id > 0 }?.map { it.toDomain() }?.ifEmpty { null }

    /**
     * Stores the raw DTO before mapping, so cachedOverview can rebuild the same Overview later.
     */
    suspend fun overview(schoolId: Int): Overview =
        api.overview(schoolId).orThrow().also { cache.put(overviewKey(schoolId), OverviewDto.serializer(), it) }
            .toDomain()

    suspend fun cachedOverview(schoolId: Int): Cached<Overview>? {
        val key = overviewKey(schoolId)
        val dto = cache.get(key, OverviewDto.serializer()) ?: return null
        // Pairs the mapped overview with the time savedAt reports for the same key.
        return Cached(dto.toDomain(), cache.savedAt(key))
    }

    /** Passengers of one driver's bus. */
    suspend fun roster(driverId: Int): List<RosterStudent> {
        val res = api.roster(driverId)
        if (!res.success) error(res.message ?: "Server rejected request")
        // Unlike orThrow, null data counts here as an empty roster rather than an error.
        val items = res.data.orEmpty()
        // An empty roster is cached too, so a bus that lost all its students overwrites the old
        // list.
        cache.putList(rosterKey(driverId), RosterStudentDto.serializer(), items)
        return items.map { it.toDomain() }
    }

    /**
     * Returns null only when no entry exists. An empty cached roster comes back as an empty list,
     * unlike cachedSchools.
     */
    suspend fun cachedRoster(driverId: Int): List<RosterStudent>? =
        cache.getList(rosterKey(driverId), RosterStudentDto.serializer())?.map { it.toDomain() }

    /** Forget a single driver's cached roster. */
    suspend fun forgetRoster(driverId: Int) {
        cache.remove(rosterKey(driverId))
    }

    /**
     * The student list backing the picker, fetched as one large page.
     */
    suspend fun assignable(
        schoolId: Int,
        q: String?,
        departmentId: Int?,
        classGroupId: Int?,
        onlyUnassigned: Boolean,
    ): List<AssignableStudent> {
        // The query is cleaned first, so a blank search is sent as null.
        val res = api.assignable(schoolId, clean(q), departmentId, classGroupId, onlyUnassigned, take = PICKER_TAKE)
        if (!res.success) error(res.message ?: "Server rejected request")
        return res.data.orEmpty().map { it.toAssignable() }
    }

    private fun AssignableStudentDto.toAssignable() = AssignableStudent(
        id = id,
        name = clean(fullName) ?: "—",
        code = clean(userCode) ?: clean(externalCode),
        classGroupName = clean(classGroupName),
        departmentName = clean(departmentName),
        neighborhood = clean(neighborhood),
        driverId = driverId,
        driverName = clean(driverName),
        busNumber = clean(busNumber),
    )

    /**
     * Duplicate ids are removed before sending. The result is the server's number, or 0 when data
     * is null.
     */
    suspend fun assign(driverId: Int, studentIds: Collection<Int>): Int =
        api.assign(driverId, AssignRequestDto(studentIds.distinct())).let { res ->
            if (!res.success) error(res.message ?: "Assign failed")
            res.data ?: 0
        }

    /**
     * Same contract as assign, but no driver is given.
     */
    suspend fun unassign(studentIds: Collection<Int>): Int =
        api.unassign(AssignRequestDto(studentIds.distinct())).let { res ->
            if (!res.success) error(res.message ?: "Remove failed")
            res.data ?: 0
        }

    /**
     * Any failure gives an empty list. Names are sorted as plain strings, and blank names appear
     * as "#id".
     */
    suspend fun departments(schoolId: Int): List<BaDepartment> =
        runCatching { api.departments(schoolId) }.getOrNull()?.data.orEmpty()
            .map { BaDepartment(it.id, clean(it.name) ?: "#${it.id}") }
            .sortedBy { it.name }

    /**
     * Class groups narrowed to [departmentIds], filtered client-side.
     */
    suspend fun classGroups(
        schoolId: Int,
        departmentIds: Set<Int>,
        departmentNames: Map<Int, String> = emptyMap(),
    ): List<BaClassGroup> =
        runCatching { api.classGroups(schoolId) }.getOrNull()?.data.orEmpty()
            .filter { it.departmentId in departmentIds }
            .map {
                // departmentName stays null for ids missing from departmentNames, and those groups
                // sort first under the empty string. In the sort, "9-A" precedes "10-B" because 9
                // < 10. A label without a leading number goes after the numbered ones in its
                // department.
                BaClassGroup(
                    id = it.id,
                    departmentId = it.departmentId,
                    label = listOfNotNull(clean(it.className), clean(it.groupName)).joinToString("-"),
                    departmentName = departmentNames[it.departmentId],
                    order = it.orderIndex,
                )
            }
            // Ordered by department name, then by the leading number of the label,
            // then by the full label.
            .sortedWith(
                compareBy<BaClassGroup>(
                    { it.departmentName ?: "" },
                    { it.label.substringBefore('-').toIntOrNull() ?: Int.MAX_VALUE },
                    { it.label },
                ),
            )
}
