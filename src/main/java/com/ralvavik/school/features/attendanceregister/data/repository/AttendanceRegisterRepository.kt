/*
 * Fetches attendance register data and PDF sheets from the remote API. The two download methods
 * switch to the IO dispatcher and pass the date as ISO text with a "month" or "day" mode. They
 * then hand the response to save, which writes the body into a "sheets" folder in the app cache
 * and returns that file. register throws when the server reports failure, while the other lookups
 * catch exceptions and fall back to an empty list, empty set or null.
 */
package com.ralvavik.school.features.attendanceregister.data.repository

import android.content.Context
import com.ralvavik.school.features.attendanceregister.data.remote.AttendanceRegisterApi
import com.ralvavik.school.features.attendanceregister.data.remote.dto.ClassGroupLiteDto
import com.ralvavik.school.features.attendanceregister.data.remote.dto.DepartmentLiteDto
import com.ralvavik.school.features.attendanceregister.data.remote.dto.RegisterRowDto
import com.ralvavik.school.features.attendanceregister.data.remote.dto.RegisterScopeDto
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AttendanceRegisterRepository @Inject constructor(
    private val api: AttendanceRegisterApi,
    @ApplicationContext private val appContext: Context
) {
    /**
     * Renders dates as year-month-day text; it is used both for the API query values and for
     * day-sheet file names.
     */
    private val iso = DateTimeFormatter.ISO_LOCAL_DATE

    /** Download the PDF register (day or month) for one class. */
    suspend fun downloadSheet(classGroupId: Int, date: LocalDate, month: Boolean, label: String): File =
        withContext(Dispatchers.IO) {
            save(api.getSheet(classGroupId, date.format(iso), if (month) "month" else "day"), date, month, label)
        }

    /** Download the day/month PDF register for a whole department. */
    suspend fun downloadSheetAll(departmentId: Int, date: LocalDate, month: Boolean, label: String): File =
        withContext(Dispatchers.IO) {
            save(api.getSheetAll(departmentId, date.format(iso), if (month) "month" else "day"), date, month, label)
        }

    private fun save(resp: Response<ResponseBody>, date: LocalDate, month: Boolean, label: String): File {
        // A non-2xx status or a missing body throws IllegalStateException, so no file is created.
        if (!resp.isSuccessful) throw IllegalStateException("HTTP ${resp.code()}")
        val body = resp.body() ?: throw IllegalStateException("Empty file")
        val dir = File(appContext.cacheDir, "sheets").apply { mkdirs() }
        // Month sheets carry only year and month, so any date in the same month maps to one file
        // name.
        val stamp = if (month) date.format(DateTimeFormatter.ofPattern("yyyy-MM")) else date.format(iso)
        // The regex turns every character outside letters, digits, dot, underscore and hyphen into
        // an underscore, so a label such as "7 A/B" becomes "7_A_B" and cannot add a path segment.
        val name = "Attendance-${if (month) "Month" else "Day"}-$stamp-$label.pdf"
            .replace(Regex("[^A-Za-z0-9._-]"), "_")
        // An existing file with the same name is overwritten.
        val out = File(dir, name)
        // Both streams are closed by use even if the copy throws.
        body.byteStream().use { i -> out.outputStream().use { o -> i.copyTo(o) } }
        return out
    }

    /**
     * Unlike the downloads, this does not switch dispatcher.
     */
    suspend fun register(classGroupId: Int, from: LocalDate, to: LocalDate): List<RegisterRowDto> {
        val resp = api.getRegister(classGroupId, from.format(iso), to.format(iso))
        // The server message is used when present; a successful response with null data yields an
        // empty list.
        if (!resp.success) throw IllegalStateException(resp.message ?: "Load failed")
        return resp.data ?: emptyList()
    }

    /** School-wide department list, sorted by name; empty on failure. */
    suspend fun departments(schoolId: Int): List<DepartmentLiteDto> =
        runCatching { api.getDepartments(schoolId).data }.getOrNull().orEmpty().sortedBy { it.name }

    /** Active classes of the school; empty on failure. */
    suspend fun classGroups(schoolId: Int): List<ClassGroupLiteDto> =
        runCatching { api.getClassGroups(schoolId).data }.getOrNull().orEmpty().filter { it.isActive }

    /** Register access scope of the current user, or null on failure. */
    suspend fun scope(): RegisterScopeDto? =
        runCatching { api.getScope().data }.getOrNull()

    /** Class IDs of the rooms assigned to this user. */
    suspend fun myClassGroupIds(userId: Int): Set<Int> =
        runCatching { api.getMyRooms(userId).data }.getOrNull().orEmpty().map { it.classGroupId }.toSet()
}
