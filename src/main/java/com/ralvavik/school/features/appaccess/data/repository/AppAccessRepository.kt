/*
 * Decides whether a user may open the app. Users whose type name is not a student type pass at
 * once. Students are mapped to a student id through the receipts repository, and the server rule
 * is then checked for that id. Unusable answers and thrown exceptions all give the unlocked
 * result.
 */
package com.ralvavik.school.features.appaccess.data.repository

import android.util.Log

import com.ralvavik.school.features.appaccess.data.remote.AppAccessApi
import com.ralvavik.school.features.appaccess.domain.model.AppAccessResult
import com.ralvavik.school.features.receipts.data.repository.ReceiptsRepository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppAccessRepository @Inject constructor(
    private val api: AppAccessApi,
    private val receiptsRepository: ReceiptsRepository
) {

    /** True when the given user-type name contains "Student" (case-insensitive). */
    private fun isStudent(userTypeId: Int, userTypeName: String): Boolean =
        userTypeName.contains("Student", ignoreCase = true)

    /**
     * Resolves the user's StudentId and checks the access rule.
     * Always fails open.
     */
    suspend fun checkForUser(
        userId: Int,
        userTypeId: Int,
        userTypeName: String
    ): AppAccessResult {
        return try {
            // Only students can be blocked.
            if (!this.isStudent(userTypeId, userTypeName)) return AppAccessResult.unlocked

            val full = this.receiptsRepository.getFullByUserId(userId)
            val studentId = full.summary.userStudentId
            // A student id of zero or less skips the server check.
            if (studentId <= 0) return AppAccessResult.unlocked

            val resp = this.api.check(studentId)
            val dto = resp.data
            // A failed response or missing payload counts as allowed.
            if (!resp.success || dto == null) return AppAccessResult.unlocked

            // Example: canOpen=false with amountOwed 120.5 gives AppAccessResult(true, message,
            // 120.5).
            if (dto.canOpen) AppAccessResult.unlocked
            else AppAccessResult(true, dto.message, dto.amountOwed)
        } catch (e: Exception) {
            Log.w("AppAccessRepository", "Access check failed; failing open", e)
            AppAccessResult.unlocked
        }
    }
}
