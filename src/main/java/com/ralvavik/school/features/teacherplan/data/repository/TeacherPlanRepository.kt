/*
 * Wraps the teacher-plan API calls so that each one returns its payload or throws. Every method
 * reads a response envelope with success, message and data fields. A false success flag becomes an
 * IllegalStateException carrying the server's message, and safe turns HTTP errors into one that
 * names the operation. upload sends a file as multipart and returns the descriptor that submit
 * takes in its file list.
 */
package com.ralvavik.school.features.teacherplan.data.repository

import com.ralvavik.school.features.teacherplan.data.remote.TeacherPlanApi
import com.ralvavik.school.features.teacherplan.data.remote.dto.PlanFileDto
import com.ralvavik.school.features.teacherplan.data.remote.dto.ReviewPlanRequest
import com.ralvavik.school.features.teacherplan.data.remote.dto.SubmitPlanRequest
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanReviewRowDto
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanSummaryRowDto
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

class TeacherPlanRepository @Inject constructor(private val api: TeacherPlanApi) {

    /**
     * If the call succeeds but data is missing, the result is an empty list rather than an error.
     */
    suspend fun myPlans(): List<TeacherPlanDto> = safe("load") {
        val r = api.mine()
        if (!r.success) error(r.message ?: "Failed")
        r.data ?: emptyList()
    }

    suspend fun submit(weekStartDate: String, note: String?, files: List<PlanFileDto>): Int = safe("submit") {
        val r = api.submit(SubmitPlanRequest(weekStartDate, note, files))
        if (!r.success) error(r.message ?: "Failed")
        r.data ?: 0
    }

    suspend fun reviewList(weekStart: String?): List<TeacherPlanReviewRowDto> = safe("review list") {
        val r = api.reviewList(weekStart)
        if (!r.success) error(r.message ?: "Failed")
        r.data ?: emptyList()
    }

    suspend fun plan(planId: Int): TeacherPlanDto = safe("open plan") {
        val r = api.getPlan(planId)
        // Unlike the list calls, a null payload counts as failure here, so callers get a plan or
        // an exception.
        if (!r.success || r.data == null) error(r.message ?: "Failed")
        r.data
    }

    suspend fun review(planId: Int, approve: Boolean, reason: String?) {
        safe<Unit>("review") {
            val r = api.review(ReviewPlanRequest(planId, approve, reason))
            if (!r.success) error(r.message ?: "Failed")
        }
    }

    suspend fun summary(from: String?, to: String?): List<TeacherPlanSummaryRowDto> = safe("summary") {
        val r = api.summary(from, to)
        if (!r.success) error(r.message ?: "Failed")
        r.data ?: emptyList()
    }

    suspend fun upload(file: File): PlanFileDto = safe("upload") {
        // The MIME type comes only from the lowercased extension, so "Scan.PDF" is sent as
        // application/pdf, and any unlisted or missing extension falls back to
        // application/octet-stream.
        val mime = when (file.extension.lowercase()) {
            "pdf" -> "application/pdf"
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            else -> "application/octet-stream"
        }
        val part = MultipartBody.Part.createFormData(
            "file", file.name, file.asRequestBody(mime.toMediaTypeOrNull())
        )
        val category = MultipartBody.Part.createFormData("category", "teacherplans")
        val r = api.uploadFile(part, category)
        if (!r.success || r.data.isNullOrBlank()) error(r.message ?: "Upload failed")
        // The returned data string is paired with the local file name, its size in bytes and the
        // chosen MIME type.
        PlanFileDto(r.data, file.name, file.length(), mime)
    }

    // Turns HTTP failures into an IllegalStateException naming the operation and status code.
    private inline fun <T> safe(op: String, block: () -> T): T = try {
        // Only HttpException is caught, so messages raised by error() inside block reach callers
        // unchanged.
        block()
    } catch (e: HttpException) {
        // For example, op "upload" with status 413 gives "Could not upload (413)".
        error("Could not $op (${e.code()})")
    }
}
