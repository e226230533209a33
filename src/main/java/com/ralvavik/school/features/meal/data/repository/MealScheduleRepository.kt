/*
 * Loads a school's meal schedules through MealScheduleApi and turns each outcome into an
 * ApiResult. A response flagged successful becomes domain models ordered by week, then sequence. A
 * false success flag or a thrown exception becomes an Error with a message.
 */
package com.ralvavik.school.features.meal.data.repository

import com.ralvavik.school.features.meal.data.mapper.toDomain
import com.ralvavik.school.features.meal.data.remote.MealScheduleApi
import com.ralvavik.school.features.meal.domain.model.MealSchedule
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MealScheduleRepository @Inject constructor(
    private val api: MealScheduleApi
) {
    suspend fun getAll(
        schoolId: Int,
        weekNumber: Int? = null,
        departmentId: Int? = null
    ): ApiResult<List<MealSchedule>> {
        // IOException must be caught before the general Exception, or connection failures would
        // lose their specific message.
        return try {
            val dto = api.getMealSchedules(schoolId, weekNumber, departmentId)
            if (dto.success) {
                // A successful response with null data yields an empty Success list. When sorting,
                // week 1 sequence 3 comes before week 2 sequence 1.
                val list = (dto.data ?: emptyList())
                    .map { it.toDomain() }
                    .sortedWith(
                        compareBy<MealSchedule> { it.weekNumber }
                            .thenBy { it.sequence }
                    )
                ApiResult.Success(list)
            } else {
                ApiResult.Error(message = dto.message ?: "Failed to load meals")
            }
        } catch (e: IOException) {
            ApiResult.Error(message = "No internet connection.")
        } catch (e: Exception) {
            ApiResult.Error(message = e.toUserMessage())
        }
    }
}
