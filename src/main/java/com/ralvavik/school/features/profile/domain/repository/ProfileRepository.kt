/*
 * Contract for loading a profile and for replacing or removing its avatar; each call wraps its
 * outcome in a Result.
 */
package com.ralvavik.school.features.profile.domain.repository

import com.ralvavik.school.features.profile.domain.model.UserProfile

interface ProfileRepository {
    suspend fun getProfile(userId: Int): Result<UserProfile>
    suspend fun updateAvatar(userId: Int, imageBytes: ByteArray, fileName: String): Result<String>
    suspend fun clearAvatar(userId: Int): Result<Unit>
}
