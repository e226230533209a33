/*
 * Handles profile reads and avatar changes over two remote APIs, turning each response envelope
 * into a Kotlin Result. Every method runs inside runCatching, so a missing payload or an
 * unsuccessful flag is raised with error() and comes back as a failed Result carrying the server
 * message or a fallback text. Changing the avatar makes three remote calls in order: upload,
 * refetch the user, then save the user with the new image key.
 */
package com.ralvavik.school.features.profile.data.repository

import com.ralvavik.school.features.profile.data.mapper.toDomain
import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import com.ralvavik.school.features.profile.data.remote.ProfileApi
import com.ralvavik.school.features.profile.data.remote.dto.UpdateUserRequestDto
import com.ralvavik.school.features.profile.domain.model.UserProfile
import com.ralvavik.school.features.profile.domain.repository.ProfileRepository
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class ProfileRepositoryImpl @Inject constructor(
    private val profileApi: ProfileApi,
    private val uploadApi: FileUploadApi,
) : ProfileRepository {

    /**
     * A response without data fails with the server message, or "User not found" if none is given.
     */
    override suspend fun getProfile(userId: Int): Result<UserProfile> = runCatching {
        val resp = profileApi.getUser(userId)
        resp.data?.toDomain()
            ?: error(resp.message ?: "User not found")
    }

    override suspend fun updateAvatar(
        userId: Int,
        imageBytes: ByteArray,
        fileName: String,
    ): Result<String> = runCatching {
        // Step 1: upload the file under the "profiles" folder
        val folderRb = "profiles".toRequestBody("text/plain".toMediaTypeOrNull())
        val reqFile = imageBytes.toRequestBody("image/*".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", fileName, reqFile)

        val uploaded = uploadApi.upload(folderRb, part)
        // The upload's data is the key stored as the user's image and returned on success.
        val newKey = uploaded.data ?: error(uploaded.message ?: "Upload failed")

        // Step 2: read the user, swap in the new key, save
        val user = profileApi.getUser(userId).data ?: error("User not found")
        // Every field comes from the user fetched just before, so only the image changes; null
        // userTypeId or schoolId is sent as 0.
        val updated = profileApi.updateUser(
            UpdateUserRequestDto(
                id = user.id,
                userTypeId = user.userTypeId ?: 0,
                schoolId = user.schoolId ?: 0,
                departmentId = user.departmentId,
                userCode = user.userCode,
                username = user.username,
                fullName = user.fullName,
                phone = user.phone,
                email = user.email,
                image = newKey,
            )
        )
        if (!updated.success) error(updated.message ?: "Could not update photo")
        newKey
    }

    override suspend fun clearAvatar(userId: Int): Result<Unit> = runCatching {
        val resp = profileApi.clearImage(userId)
        // Only the success flag is checked, since no payload is used.
        if (!resp.success) error(resp.message ?: "Could not remove photo")
    }
}
