/*
 * Fetches a date's teacher summary, one teacher's day detail and the summary PDF through the
 * injected API, and turns each kind of failure into an IllegalStateException carrying a readable
 * message. forDate and detail return mapped or raw data, while pdf streams the file body into the
 * app cache on the IO dispatcher. The application context is used only to find the cache
 * directory.
 */
package com.ralvavik.school.features.teacherclasssummary.data.repository

import android.content.Context
import com.ralvavik.school.features.teacherclasssummary.data.remote.TeacherClassSummaryApi
import com.ralvavik.school.features.teacherclasssummary.data.remote.dto.TeacherDayDetailDto
import com.ralvavik.school.features.teacherclasssummary.domain.model.TeacherSummary
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class TeacherClassSummaryRepository @Inject constructor(
    private val api: TeacherClassSummaryApi,
    @ApplicationContext private val appContext: Context,
) {
    /**
     * A false success flag throws. Null data yields an empty list, a null teacher name becomes "—"
     * and null counts become 0, so the model's arithmetic never meets null.
     */
    suspend fun forDate(userId: Int, date: String): List<TeacherSummary> {
        val r = api.getSummary(userId, date)
        if (!r.success) throw IllegalStateException(r.message ?: "Server rejected request")
        return (r.data.orEmpty()).map {
            TeacherSummary(
                userId = it.userId,
                teacher = it.teacher ?: "—",
                sessionsToday = it.sessionsToday ?: 0,
                totalAssignedClasses = it.totalAssignedClasses ?: 0,
                onLeave = it.onLeave,
                leaveType = it.leaveType,
                leaveFrom = it.leaveFrom,
                leaveTo = it.leaveTo,
                leaveExcused = it.leaveExcused,
            )
        }
    }

    /** Loads one teacher's day detail for [date]. */
    suspend fun detail(teacherUserId: Int, date: String): TeacherDayDetailDto {
        val response = api.getDetail(teacherUserId, date)
        // Checked before isSuccessful so a 403 gets its own message instead of the generic "HTTP
        // 403".
        if (response.code() == 403) {
            throw IllegalStateException("This teacher is not in your summary.")
        }
        if (!response.isSuccessful) {
            throw IllegalStateException("HTTP ${response.code()}")
        }
        val body = response.body() ?: throw IllegalStateException("Empty response")
        if (!body.success) {
            throw IllegalStateException(body.message ?: "Server rejected request")
        }
        // A successful envelope with null data fails the same way as a missing body.
        return body.data ?: throw IllegalStateException("Empty response")
    }

    /** Downloads the summary PDF for [date] to a cache file. */
    suspend fun pdf(date: String): File = withContext(Dispatchers.IO) {
        val response = api.getSummaryPdf(date)
        if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code()}")
        val body = response.body() ?: throw IllegalStateException("Empty file")
        val outDir = File(appContext.cacheDir, "sheets").apply { mkdirs() }
        // The date string goes into the name unchanged, and FileOutputStream truncates, so a
        // second download for the same date replaces the earlier file.
        val outFile = File(outDir, "Teacher-Summary-$date.pdf")
        // Both streams are closed by use even when the copy throws.
        body.byteStream().use { input -> FileOutputStream(outFile).use { output -> input.copyTo(output) } }
        outFile
    }
}
