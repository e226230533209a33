/*
 * Fetches the groups from MyBusApi.my(), parses the JSON loosely by trying several field names for
 * each value, and caches the resulting MyBusList under a per-user key. Every outcome is returned
 * as a MyBusAnswer: Ok, Missing or Failed. Separately, mentorOf is a shared map of mentor flags
 * that only mark changes. loadSavedFlag reads a different cache key from the one fetch writes, and
 * it leaves ids that are already present untouched.
 */
package com.ralvavik.school.features.mybus.data

import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.features.transportcommon.presentation.nameOrder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Loads the bus groups a mentor account supervises. The fetched list is cached;
 * a 404 stores an empty list and answers [MyBusAnswer.Missing] rather than a failure.
 *
 * [mentorOf] holds the known mentor flag per id, so callers can read it without
 * fetching the group list.
 */
class MyBusRepository(
    private val api: MyBusApi,
    val cache: ListCache,
) {

    /** Tri-state per user id: absent = unknown, true = was a mentor, false = not a mentor. */
    private val _mentorOf = MutableStateFlow<Map<Int, Boolean>>(emptyMap())
    /**
     * Each mark builds a new map, so collectors receive a fresh value rather than an in-place
     * change.
     */
    val mentorOf: StateFlow<Map<Int, Boolean>> = _mentorOf.asStateFlow()

    suspend fun fetch(userId: Int): MyBusAnswer {
        val response =
            try {
                api.my()
            } catch (e: Throwable) {
                // Cancellation is rethrown so it reaches the coroutine instead of turning into
                // Failed.
                if (e is CancellationException) throw e
                return MyBusAnswer.Failed(e.message)
            }
        val raw = response.raw()

        // 404 = not a mentor account: stored as an empty list and answered as missing, not failed.
        if (raw.code == 404) {
            // The unused error body is closed to release the response's resources.
            response.errorBody()?.close()
            // Later cache reads therefore see an empty list for this user, not a stale one.
            cache.put("mybus:v1:$userId", MyBusList.serializer(), MyBusList())
            return MyBusAnswer.Missing
        }
        if (!raw.isSuccessful) {
            response.errorBody()?.close()
            // For example, a 500 response answers Failed("HTTP 500").
            return MyBusAnswer.Failed("HTTP ${response.raw().code}")
        }
        // A body read that throws, a null or blank body, or unparsable JSON all end as
        // Failed(null).
        val body =
            runCatching { response.body()?.string() }
                .getOrNull()
                ?.takeIf { it.isNotBlank() }
                ?.let { runCatching { MyBusRules.json.parseToJsonElement(it) }.getOrNull() }
                ?: return MyBusAnswer.Failed(null)

        val root = body as? JsonObject ?: return MyBusAnswer.Failed(null)
        // Only an explicit false fails; when bool gives null, parsing continues.
        if (MyBusRules.bool(root, "success") == false) return MyBusAnswer.Failed(null)

        // The fields may sit under "data" or directly on the root.
        val data = MyBusRules.field(root, "data") as? JsonObject ?: root
        // A missing or non-array "groups" is treated as no groups.
        val rawGroups = MyBusRules.field(data, "groups") as? JsonArray ?: emptyList<JsonElement>()

        val groups = mutableListOf<MyBusGroup>()
        for (element in rawGroups) {
            val group = element as? JsonObject ?: continue
            // Within a group, distinctBy keeps the first student seen for each id, and the roster
            // is then ordered by name.
            val roster =
                (MyBusRules.field(group, "students") as? JsonArray ?: emptyList<JsonElement>())
                    .mapNotNull { student ->
                        val obj = student as? JsonObject ?: return@mapNotNull null
                        // Students with no readable id are dropped.
                        val id = MyBusRules.int(obj, "studentId", "id") ?: return@mapNotNull null
                        // The from and to values keep only their first ten characters.
                        MyBusStudent(
                            studentId = id,
                            name = MyBusRules.str(obj, "name", "studentName", "fullName") ?: "\u2014",
                            code = MyBusRules.str(obj, "code", "externalCode"),
                            classGroup = MyBusRules.str(obj, "classGroup", "className", "class"),
                            department = MyBusRules.str(obj, "department", "departmentName"),
                            photoUrl = MyBusRules.str(obj, "photoUrl", "imageUrl", "photo"),
                            guardianName = MyBusRules.str(obj, "guardianName", "parentName"),
                            guardianPhone =
                                MyBusRules.phone(
                                    MyBusRules.str(
                                        obj, "guardianPhone", "parentPhone"
                                    )
                                ),
                            from = MyBusRules.str(obj, "from", "fromDate", "startDate")?.take(10),
                            to = MyBusRules.str(obj, "to", "toDate", "endDate")?.take(10),
                            notes = MyBusRules.str(obj, "notes", "note"),
                        )
                    }
                    .distinctBy { it.studentId }
                    // Sorted by name.
                    .sortedWith(compareBy(nameOrder()) { it.name })
            // A group whose roster ends up empty is left out entirely.
            if (roster.isEmpty()) continue
            // A driverId of zero or below is stored as null, which puts that group in the trailing
            // part of ordered.
            groups +=
                MyBusGroup(
                    driverId = MyBusRules.int(group, "driverId")?.takeIf { it > 0 },
                    driverName = MyBusRules.str(group, "driverName", "driver"),
                    driverPhone = MyBusRules.phone(MyBusRules.str(group, "driverPhone", "phone")),
                    plate = MyBusRules.str(group, "plate", "plateNumber"),
                    busNumber = MyBusRules.str(group, "busNumber", "bus"),
                    carType = MyBusRules.str(group, "carType", "carTypeName"),
                    students = roster,
                )
        }

        // Groups with a driver come first.
        val ordered =
            groups.filter { it.driverId != null } + groups.filter { it.driverId == null }

        // An explicit flag wins over inference. For example, "isMentor": false with two parsed
        // groups gives isMentor=false and empty groups. With no flag, any group at all makes the
        // account a mentor.
        val mentor = MyBusRules.bool(data, "isMentor", "mentor") ?: ordered.isNotEmpty()
        val result =
            MyBusList(
                groups = if (mentor) ordered else emptyList(),
                isMentor = mentor,
            )

        // This overwrites the same key that the 404 path fills with an empty list.
        cache.put("mybus:v1:$userId", MyBusList.serializer(), result)
        return MyBusAnswer.Ok(result)
    }

    /**
     * Fills [mentorOf] from the flag saved in the cache, unless the id is already known.
     */
    suspend fun loadSavedFlag(userId: Int) {
        // Non-positive ids are ignored.
        if (userId <= 0) return
        // A value already set by mark is kept rather than replaced by the cached one.
        if (_mentorOf.value.containsKey(userId)) return
        // The flag is stored as an Int, and any positive value means mentor. If nothing is cached,
        // the map stays unchanged.
        cache.get("mybus:flag:$userId", Int.serializer())?.let { mark(userId, it > 0) }
    }

    fun mark(userId: Int, mentor: Boolean) {
        // update retries its lambda until the swap succeeds, so concurrent marks are not lost. A
        // repeated id replaces its earlier value.
        _mentorOf.update { it + (userId to mentor) }
    }
}
