/*
 * Wraps CarTypeApi, turning any unsuccessful response into an IllegalStateException from error()
 * that carries the server message or a fallback. list stores a school's raw DTOs in ListCache
 * under a per-school key before mapping them, and cached reads that key back with its save time.
 * Create, update and delete call only the API and leave the cache untouched.
 */
package com.ralvavik.school.features.cartypes.data

import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CarTypeRepository @Inject constructor(
    private val api: CarTypeApi,
    private val cache: ListCache,
) {

    private fun key(schoolId: Int) = "cartypes:$schoolId"

    suspend fun list(schoolId: Int): List<CarTypeItem> {
        val body = api.list(schoolId)
        if (!body.success) error(body.message ?: "Server rejected request")
        // Null data counts as an empty list, which is cached too.
        val data = body.data ?: emptyList()
        cache.putList(key(schoolId), CarTypeDto.serializer(), data)
        return data.map { it.toItem() }
    }

    suspend fun cached(schoolId: Int): Pair<List<CarTypeItem>, Long?>? {
        val k = key(schoolId)
        // Null when nothing is stored for this school.
        val list = cache.getList(k, CarTypeDto.serializer()) ?: return null
        return list.map { it.toItem() } to cache.savedAt(k)
    }

    suspend fun create(item: CarTypeItem): Int {
        val body = api.create(item.toDto())
        if (!body.success) error(body.message ?: "Could not save")
        // A successful response without data yields 0.
        return body.data ?: 0
    }

    suspend fun update(item: CarTypeItem) {
        val body = api.update(item.toDto())
        if (!body.success) error(body.message ?: "Could not save")
    }

    suspend fun delete(id: Int) {
        val body = api.delete(id)
        if (!body.success) error(body.message ?: "Could not delete")
    }

    /**
     * inUse and schoolName keep their defaults; blank names become "—" and blank descriptions
     * become null.
     */
    private fun CarTypeDto.toItem() = CarTypeItem(
        id = id,
        typeName = typeName?.trim()?.takeIf { it.isNotBlank() } ?: "—",
        capacity = capacity,
        description = description?.trim()?.takeIf { it.isNotBlank() },
        isActive = isActive,
        schoolId = schoolId,
    )

    private fun CarTypeItem.toDto() = CarTypeDto(
        id = id,
        typeName = typeName,
        capacity = capacity,
        description = description,
        isActive = isActive,
        schoolId = schoolId,
    )
}
