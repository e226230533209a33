/*
 * Wraps the staff late-attendance API: a single day's summary and rows, a PDF sheet for a day and
 * status, and lists per school or per employee. The list calls turn Retrofit responses into
 * ApiResult, mapping HTTP failures, unsuccessful envelopes and exceptions to ApiResult.Error and
 * rethrowing coroutine cancellation. forSchool and byEmployee share the unwrap helper. dayPdf
 * instead throws on failure and returns the file it wrote.
 */
package com.ralvavik.school.features.teacherlateattendance.data.repository

import android.content.Context
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.teacherlateattendance.data.mapper.toDomain
import com.ralvavik.school.features.teacherlateattendance.data.remote.TeacherLateAttendanceApi
import com.ralvavik.school.features.teacherlateattendance.data.remote.dto.StaffDaySummaryDto
import com.ralvavik.school.features.teacherlateattendance.data.remote.dto.TeacherLateAttendanceDto
import com.ralvavik.school.features.teacherlateattendance.domain.model.TeacherLateAttendance
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

@Singleton
class TeacherLateAttendanceRepository @Inject constructor(
    private val api: TeacherLateAttendanceApi,
    @ApplicationContext private val appContext: Context,
) {
    /** Single-date view: the day's summary and its rows. */
    suspend fun day(date: LocalDate): ApiResult<Pair<StaffDaySummaryDto, List<TeacherLateAttendance>>> = try {
        // LocalDate.toString gives the ISO-8601 form, which is the date string sent to the API.
        val r = api.day(date.toString())
        val body = r.body()
        if (!r.isSuccessful) {
            ApiResult.Error(r.code(), "HTTP ${r.code()}: ${r.message()}")
        } else if (body?.success == true && body.data != null) {
            val rows = body.data.rows.map { row -> row.toLateDto().toDomain() }
            ApiResult.Success(body.data.summary to rows)
        } else {
            // Reached when success is false or when success is true but data is null; the server
            // message is used if present.
            ApiResult.Error(null, body?.message ?: "Server returned no data")
        }
    } catch (e: IOException) {
        ApiResult.Error(null, "No internet connection")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiResult.Error(null, e.message ?: "Failed to load")
    }

    suspend fun dayPdf(date: LocalDate, status: String): File = withContext(Dispatchers.IO) {
        val r = api.dayPdf(date.toString(), status)
        // error throws IllegalStateException, so callers must catch failures themselves rather
        // than inspect an ApiResult.
        if (!r.isSuccessful) error("HTTP ${r.code()}")
        val body = r.body() ?: error("Empty file")
        val dir = File(appContext.cacheDir, "sheets").apply { mkdirs() }
        // The same date and status always give the same name, so a later download overwrites the
        // earlier file.
        val file = File(dir, "Staff-Attendance-$date-$status.pdf")
        // The nested use blocks close both streams even if the copy throws.
        body.byteStream().use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }
        file
    }

    suspend fun forSchool(schoolId: Int, date: LocalDate, departmentId: Int? = null): ApiResult<List<TeacherLateAttendance>> =
        unwrap { api.forSchool(schoolId, date.toString(), departmentId) }

    suspend fun byEmployee(employeeId: Int): ApiResult<List<TeacherLateAttendance>> =
        unwrap { api.byEmployee(employeeId) }

    private suspend fun unwrap(
        call: suspend () -> Response<ApiResponseDto<List<TeacherLateAttendanceDto>>>,
    ): ApiResult<List<TeacherLateAttendance>> = try {
        val r = call()
        if (!r.isSuccessful) {
            ApiResult.Error(r.code(), "HTTP ${r.code()}: ${r.message()}")
        } else {
            val body = r.body()
            when {
                body == null -> ApiResult.Error(null, "Empty body from server")
                // A successful envelope with null data yields an empty list, not an error.
                !body.success -> ApiResult.Error(null, body.message ?: "Server returned success=false")
                else -> ApiResult.Success(body.data.orEmpty().map { it.toDomain() })
            }
        }
    } catch (e: IOException) {
        ApiResult.Error(null, e.toUserMessage())
    } catch (e: HttpException) {
        ApiResult.Error(e.code(), e.toUserMessage())
    } catch (e: CancellationException) {
        // Rethrown for the same reason as in day: cancellation must not turn into an ApiResult.
        throw e
    } catch (e: Exception) {
        ApiResult.Error(null, e.toUserMessage())
    }
}
