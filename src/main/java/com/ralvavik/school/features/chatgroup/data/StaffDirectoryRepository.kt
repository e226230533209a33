package com.ralvavik.school.features.chatgroup.data

import com.ralvavik.school.core.cache.ListCache
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject

/**
 * Staff directory with feature-detect and degrade.
 *
 * Stale-while-revalidate via [ListCache] under `chat:staffdir:v1:{tenant}`. A 404
 * stores `false` in [available] and yields [StaffLoad.Missing]. On success it
 * caches the full `data` array and returns the optional `departmentCount`.
 */
class StaffDirectoryRepository @Inject constructor(
    private val api: StaffDirectoryApi,
    private val cache: ListCache,
) {
    /** Whether the directory endpoint exists. `null` = not yet probed. */
    private val _available = MutableStateFlow<Boolean?>(null)
    val available: StateFlow<Boolean?> = _available.asStateFlow()

    /** SWR read — the last-good staff list for [tenant], or null if never fetched. */
    suspend fun cached(tenant: Int): List<StaffPerson>? {
        val rows = runCatching { cache.getList("chat:staffdir:v1:$tenant", StaffRowDto.serializer()) }.getOrNull()
        val people = rows?.mapNotNull { it.toPerson() }.orEmpty()
        // An empty list, or one where no row maps, is treated like a miss.
        if (people.isEmpty()) return null
        if (_available.value == null) _available.value = true // a cache hit implies a prior 200
        return people
    }

    /**
     * Network refresh. Feature-detects: a 404 flips [available] to `false` →
     * [StaffLoad.Missing]; a 200 (envelope success + array) → cache + map; anything
     * else, or a failed call → [StaffLoad.Failed].
     */
    suspend fun load(tenant: Int): StaffLoad {
        val response = runCatching { api.staffDirectory() }.getOrElse {
            // Transport/deser error — never flip availability (that's 404-only).
            return StaffLoad.Failed(it.message)
        }
        // The code is checked before the body, which is null on error responses.
        return if (response.raw().code == 404) {
            // Feature-detect: endpoint not deployed.
            _available.value = false
            // Overwriting with an empty list makes later cached() calls return null, so stale rows
            // stop showing once the endpoint is gone.
            runCatching { cache.putList("chat:staffdir:v1:$tenant", StaffRowDto.serializer(), emptyList()) }
            StaffLoad.Missing
        } else {
            val dto = response.body()
            if (response.raw().isSuccessful && dto != null && dto.success) {
                // A successful envelope with no data caches an empty list and still returns Ok.
                val rows = dto.data.orEmpty()
                // A failed cache write is ignored; the fetched rows are still returned.
                runCatching { cache.putList("chat:staffdir:v1:$tenant", StaffRowDto.serializer(), rows) }
                _available.value = true
                // A departmentCount of zero or below becomes null.
                StaffLoad.Ok(ArrayList(rows.mapNotNull { it.toPerson() }), dto.departmentCount?.takeIf { it > 0 })
            } else {
                StaffLoad.Failed(dto?.message ?: "HTTP ${response.raw().code}")
            }
        }
    }

    /**
     * A row with no user or no name is dropped. classes comes as a JSON array of names or one
     * comma-separated string.
     */
    private fun StaffRowDto.toPerson(): StaffPerson? {
        val shown = name?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        if (userId <= 0) return null
        val classNames = when (val c = classes) {
            is JsonArray -> c.mapNotNull { (it as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf(String::isNotEmpty) }
            is JsonPrimitive -> c.contentOrNull.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
            else -> emptyList()
        }
        return StaffPerson(userId, shown, photoUrl, role, subject, classNames, departmentId, departmentName.orEmpty(), title, schoolId, schoolName)
    }
}
