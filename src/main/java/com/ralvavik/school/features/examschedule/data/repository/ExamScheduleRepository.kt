/*
 * Wraps the exam schedule, employee lookup and file upload APIs so callers get domain models, ids,
 * flags or nulls instead of response envelopes. getDepartments and getMyEmployeeRecord catch
 * thrown exceptions and fall back to empty or null, while the other methods let API exceptions
 * reach the caller. The class holds no state besides the three injected APIs.
 */
package com.ralvavik.school.features.examschedule.data.repository

import com.ralvavik.school.features.examschedule.data.mapper.toDomain
import com.ralvavik.school.features.examschedule.data.remote.EmployeeLookupApi
import com.ralvavik.school.features.examschedule.data.remote.ExamScheduleApi
import com.ralvavik.school.features.examschedule.data.remote.dto.DepartmentLookupDto
import com.ralvavik.school.features.examschedule.data.remote.dto.EmployeeLookupDto
import com.ralvavik.school.features.examschedule.data.remote.dto.UpsertExamScheduleDto
import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule
import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExamScheduleRepository @Inject constructor(
    private val api: ExamScheduleApi,
    private val employeeApi: EmployeeLookupApi,
    private val uploadApi: FileUploadApi,
) {
    suspend fun getAll(schoolId: Int, departmentId: Int? = null): List<ExamSchedule> {
        val r = api.getBySchool(schoolId, departmentId)
        // An unsuccessful response and a successful one with null data both give an empty list, so
        // callers cannot tell a failure from a school with no exams.
        return if (r.success && r.data != null) r.data.map { it.toDomain() } else emptyList()
    }

    /** Resolve the logged-in user's employee record; null on failure or when not found. */
    suspend fun getMyEmployeeRecord(userId: Int, schoolId: Int): EmployeeLookupDto? =
        runCatching { employeeApi.getAll(schoolId) }.getOrNull()
            ?.firstOrNull { it.userId == userId }

    /** Departments of the school; empty on failure. */
    suspend fun getDepartments(schoolId: Int): List<DepartmentLookupDto> =
        runCatching { api.getDepartments(schoolId) }.getOrNull()?.takeIf { it.success }?.data.orEmpty()

    suspend fun create(body: UpsertExamScheduleDto): Int? {
        val r = api.create(body)
        // A successful response with null data also returns null.
        return if (r.success) r.data else null
    }

    /**
     * Only the response's success flag is reported; nothing from its data is returned.
     */
    suspend fun update(body: UpsertExamScheduleDto): Boolean = api.update(body).success

    suspend fun delete(id: Int): Boolean = api.delete(id).success

    /**
     * Uploads image bytes into the "exams" folder and returns the upload
     * response data, or null when the upload was not successful.
     */
    suspend fun uploadImage(bytes: ByteArray, fileName: String): String? {
        // The target folder is sent as its own plain-text part next to the file part.
        val folder = "exams".toRequestBody("text/plain".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData(
            name = "file",
            filename = fileName,
            body = bytes.toRequestBody("image/*".toMediaTypeOrNull()),
        )
        val r = uploadApi.upload(folder, part)
        return if (r.success) r.data else null
    }
}
