package com.ralvavik.school.features.chatgroup.data

import com.ralvavik.school.core.cache.ListCache
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.collections.emptyList

/**
 * "My class" teachers/classroom for staff, resolved without a student id.
 *
 * Read-only → cache-backed with an offline fallback, using a `v1` versioned
 * cache key. [cached] is the local read. A failed fetch yields `null`.
 */
class MyClassTeachersRepository
@Inject
constructor(
    private val api: MyClassTeachersApi,
    private val cache: ListCache,
) {

    /** Local cached read, or null if absent/unreadable. */
    suspend fun cached(userId: Int): MyClassTeachers? =
        runCatching {
            cache.get(key(userId), MyClassTeachersDto.serializer())
        }.getOrNull()?.toDomain()

    /**
     * Fresh classroom+teachers. Caches on success. Returns an empty result when
     * the user has no resolvable class (404), and null on a non-OK response,
     * a missing body or a failed request.
     */
    suspend fun load(userId: Int): MyClassTeachers? {
        val res =
            try {
                api.myClassTeachers()
            } catch (c: CancellationException) {
                // Rethrown so coroutine cancellation propagates instead of being reported as a
                // failed fetch (null).
                throw c
            } catch (_: Exception) {
                return null
            }
        // 404 = the user has no resolvable class → a normal state, not a failure.
        // Checked before isSuccessful so it is not treated as an error.
        if (res.raw().code == 404) {
            // Clears the stale entry so cached() no longer returns a former class; cache errors
            // never block the empty result.
            runCatching { cache.remove(key(userId)) }
            return MyClassTeachers(false, emptyList(), null)
        }
        val dto = res.body()
        if (!res.raw().isSuccessful || dto == null) return null
        // A failed cache write is ignored; the fresh result is still returned.
        runCatching { cache.put(key(userId), MyClassTeachersDto.serializer(), dto) }
        return dto.toDomain()
    }

    // Only the v1 entry is read or written.
    private fun key(userId: Int) = "chat:staff:myclass:v1:$userId"

    private fun MyClassTeachersDto.toDomain() = MyClassTeachers(
        isVp = isVp,
        classes = classes.orEmpty(),
        totals = totals?.let { MyClassTotals(it.classes, it.teachers, it.subjects) },
    )
}
