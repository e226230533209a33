/*
 * Converts between the server's driver DTOs and the app's DriverItem, and wraps each DriverApi
 * call so that a rejected envelope throws IllegalStateException with the server message, except in
 * one, which returns null. list writes password-stripped DTOs into ListCache under a per-school
 * key, which cached and cachedOnly read back. Attachments take two steps: the bytes go to
 * FileUploadApi first, then the returned stored path is registered through DriverApi.
 */
package com.ralvavik.school.features.drivers.data

import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

@Singleton
class DriverRepository @Inject constructor(
    private val api: DriverApi,
    private val uploadApi: FileUploadApi,
    private val cache: ListCache,
) {
    private fun key(schoolId: Int) = "drivers:$schoolId"
    /**
     * Trims and turns blank strings into null, so "  " and null both become null while " 050 "
     * becomes "050".
     */
    private fun String?.clean() = this?.trim()?.takeIf { it.isNotBlank() }

    /**
     * Normalises server values for display: a missing name shows as "—", a phone of "0" counts as
     * no phone, and a capacity of zero or below becomes null. The date keeps only its first ten
     * characters, so "1990-04-12T00:00:00" becomes "1990-04-12".
     */
    private fun DriverDto.toItem() = DriverItem(
        id = id,
        name = driverName.clean() ?: "—",
        carTypeId = carTypeId,
        departmentId = departmentId,
        phone1 = phone1.clean()?.takeUnless { it == "0" },
        phone2 = phone2.clean()?.takeUnless { it == "0" },
        address = address.clean(),
        plateNumber = plateNumber.clean(),
        busNumber = busNumber.clean(),
        dateOfBirth = dateOfBirth.clean()?.take(10),
        imagePath = imagePath.clean(),
        isActive = isActive,
        schoolId = schoolId,
        userId = userId,
        userCode = userCode.clean(),
        password = password.clean(),
        carTypeName = carTypeName.clean(),
        capacity = capacity?.takeIf { it > 0 },
        departmentName = departmentName.clean(),
        attachmentCount = attachmentCount,
    )

    private fun DriverItem.toDto(): DriverDto {
        // Restores the time part that toItem removed, so "1990-04-12" is sent as
        // "1990-04-12T00:00:00", and a blank date is sent as null.
        val dob = dateOfBirth.clean()?.let { "${it}T00:00:00" }
        return DriverDto(
            id = id,
            driverName = name.trim(),
            userId = userId,
            carTypeId = carTypeId,
            departmentId = departmentId,
            phone1 = phone1.clean(),
            phone2 = phone2.clean(),
            address = address.clean(),
            plateNumber = plateNumber.clean(),
            busNumber = busNumber.clean(),
            dateOfBirth = dob,
            imagePath = imagePath.clean(),
            isActive = isActive,
            schoolId = schoolId,
            password = password?.takeUnless { it.isBlank() },
        )
    }

    /** Always hits the server and refreshes the cache — failures surface. */
    suspend fun list(schoolId: Int): List<DriverItem> {
        val env = api.list(schoolId)
        if (!env.success) error(env.message ?: "Server rejected request")
        // A success envelope with no data counts as an empty list, and that empty list still
        // overwrites the cache.
        val data = env.data ?: emptyList()
        // Passwords are not kept in the local cache.
        cache.putList(key(schoolId), DriverDto.serializer(), data.map { it.copy(password = null) })
        // The returned items come from the unstripped data, so they keep any passwords the server
        // sent, even though the cached copy has none.
        return data.map { it.toItem() }
    }

    /**
     * Returns null when nothing was ever cached for the school. Otherwise it pairs the items with
     * the cache's savedAt value for the same key, and those items have null passwords because list
     * stored them stripped.
     */
    suspend fun cached(schoolId: Int): Pair<List<DriverItem>, Long?>? {
        val k = key(schoolId)
        val data = cache.getList(k, DriverDto.serializer()) ?: return null
        return data.map { it.toItem() } to cache.savedAt(k)
    }

    /**
     * Looks the driver up in the school's full driver list. Returns null when
     * the request is rejected or no driver with this id is listed.
     */
    suspend fun one(schoolId: Int, driverId: Int): DriverItem? {
        // Fetches the whole list on every call and, unlike list, does not write the cache.
        val env = api.list(schoolId)
        if (!env.success) return null
        return (env.data ?: emptyList()).firstOrNull { it.id == driverId }?.toItem()
    }

    /** Instant cached copy — the last server-acked list — or empty if never fetched. */
    suspend fun cachedOnly(schoolId: Int): List<DriverItem> =
        cache.getList(key(schoolId), DriverDto.serializer()).orEmpty().map { it.toItem() }

    /**
     * New items go to create and return the id from the response, or 0 when there is none.
     * Existing items go to update and return their own id unchanged.
     */
    suspend fun save(item: DriverItem): Int =
        if (item.isNew) {
            val env = api.create(item.toDto())
            if (!env.success) error(env.message ?: "Could not save")
            env.data ?: 0
        } else {
            val env = api.update(item.toDto())
            if (!env.success) error(env.message ?: "Could not save")
            item.id
        }

    suspend fun delete(id: Int) {
        val env = api.delete(id)
        if (!env.success) error(env.message ?: "Could not delete")
    }

    suspend fun setActive(id: Int, active: Boolean) {
        val env = api.setActive(id, SetActiveDto(active))
        if (!env.success) error(env.message ?: "Could not change the driver state")
    }

    // ── Attachments ────────────────────────────────────────────────────────

    suspend fun attachments(driverId: Int): List<DriverAttachmentItem> {
        val env = api.attachments(driverId)
        if (!env.success) error(env.message ?: "Server rejected request")
        return (env.data ?: emptyList()).map {
            DriverAttachmentItem(it.id, it.fileName, it.filePath, it.fileType, it.fileSize, it.category, it.notes)
        }
    }

    /** Upload raw bytes to the shared file-upload service, then register the
     *  resulting stored path as a driver attachment. */
    suspend fun addAttachment(
        driverId: Int,
        schoolId: Int,
        bytes: ByteArray,
        fileName: String,
        mimeType: String,
        category: String? = null,
        notes: String? = null,
    ): Int {
        // Reuse the shared upload endpoint with the "drivers" folder.
        val folder = "drivers".toRequestBody("text/plain".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData(
            "file", fileName, bytes.toRequestBody(mimeType.toMediaTypeOrNull())
        )
        val upload = uploadApi.upload(folder, part)
        // The upload counts as successful only if a stored path is present, not by a success flag.
        // With no path, the call throws and nothing is registered.
        val storedPath = upload.data ?: error(upload.message ?: "Upload failed")

        val env = api.addAttachment(
            DriverAttachmentDto(
                driverId = driverId,
                fileName = fileName,
                filePath = storedPath,
                fileType = mimeType,
                fileSize = bytes.size.toLong(),
                category = category,
                notes = notes,
                schoolId = schoolId,
            )
        )
        if (!env.success) error(env.message ?: "Could not attach the file")
        // Returns the new attachment id, or 0 when the response carries none.
        return env.data ?: 0
    }

    suspend fun deleteAttachment(id: Int) {
        val env = api.deleteAttachment(id)
        if (!env.success) error(env.message ?: "Could not delete the file")
    }

    /** Upload a profile photo and return its stored path. */
    suspend fun uploadPhoto(bytes: ByteArray, fileName: String): String {
        val folder = "drivers".toRequestBody("text/plain".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData(
            "file", fileName, bytes.toRequestBody("image/*".toMediaTypeOrNull())
        )
        val upload = uploadApi.upload(folder, part)
        return upload.data ?: error(upload.message ?: "Upload failed")
    }
}
