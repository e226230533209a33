/*
 * Fetches a user's meal records through the injected API and wraps the outcome in ApiResult. A
 * true success flag maps each item to the domain model. A false flag or a thrown exception becomes
 * ApiResult.Error with a message.
 */
package com.ralvavik.school.features.studentmeal.data.repository

import com.ralvavik.school.features.studentmeal.data.mapper.toDomain
import com.ralvavik.school.features.studentmeal.data.remote.StudentMealApi
import com.ralvavik.school.features.studentmeal.domain.model.StudentMealItem
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StudentMealRepository @Inject constructor(
    private val api: StudentMealApi
) {
    suspend fun getByUserId(userId: Int): ApiResult<List<StudentMealItem>> = try {
        val dto = api.getByUserId(userId)
        if (dto.success) {
            // A successful response with null data yields an empty Success list, not an error.
            ApiResult.Success((dto.data ?: emptyList()).map { it.toDomain() })
        } else {
            ApiResult.Error(message = dto.message ?: "Failed to load meals")
        }
    } catch (e: IOException) {
        ApiResult.Error(message = "No internet connection.")
    } catch (e: Exception) {
        ApiResult.Error(message = e.toUserMessage())
    }
}
