package com.ralvavik.school.features.profiledetails.data.repository

import com.ralvavik.school.features.profiledetails.data.mapper.toDomain
import com.ralvavik.school.features.profiledetails.data.remote.ProfileDetailsApi
import com.ralvavik.school.features.profiledetails.domain.model.ProfileDetails
import javax.inject.Inject
import javax.inject.Singleton

/**
 * يحضر تفاصيل الملف الشخصي للـ userId المعطى، ويُرجع null إذا فشل الطلب
 * أو لم تحمل الاستجابة بيانات.
 */
@Singleton
class ProfileDetailsRepository @Inject constructor(
    private val api: ProfileDetailsApi
) {
    suspend fun getByUserId(userId: Int): ProfileDetails? {
        // Exceptions from the call are not caught here and reach the caller.
        val response = api.getByUserId(userId)
        // success alone is not enough; a successful response may still lack data.
        return if (response.success && response.data != null) response.data.toDomain() else null
    }
}
