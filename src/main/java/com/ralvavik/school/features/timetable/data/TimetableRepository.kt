/*
 * Fetches weekly timetables, the department, teacher and class picker lists, and timetable PDFs
 * from the timetable API. Each JSON call goes through unwrap, which turns the response envelope or
 * a thrown exception into an ApiResult. Successful weeks and picker lists are written to ListCache
 * under keys built by key, so each user's data is kept apart. Picker lists fall back to their
 * cached copy when a call fails, while weeks are only saved and must be read back through
 * cachedWeek. PDFs skip ApiResult: savePdf throws on failure and writes the file under the app
 * cache directory.
 */
package com.ralvavik.school.features.timetable.data

import android.content.Context
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import kotlin.io.copyTo
import kotlin.io.use

/**
 * Network access for weekly timetables and the department / teacher / class
 * pickers. The viewed week and the picker lists are cached per user so they
 * can still be shown when the network fails.
 */
@Singleton
class TimetableRepository @Inject constructor(
    private val api: TimetableApi,
    private val listCache: ListCache,
    @ApplicationContext private val appContext: Context,
) {

    /**
     * Downloads a server-generated timetable PDF and saves it to a cache file
     * named after the sheet, so it can be shared / opened with the system viewer.
     */
    suspend fun weekPdf(kind: String, id: Int, name: String): File {
        // The kind is matched against "class" ignoring case, and any other value, including an
        // unexpected one, requests the teacher PDF.
        val resp = if (kind.equals("class", true)) api.classPdf(id) else api.teacherPdf(id)
        return savePdf(resp, "Timetable-$name")
    }

    suspend fun allPdf(departmentId: Int, isClass: Boolean): File {
        val resp = api.allPdf(departmentId, if (isClass) "class" else "teacher")
        return savePdf(resp, if (isClass) "Timetable-classes" else "Timetable-teachers")
    }

    private suspend fun savePdf(resp: retrofit2.Response<okhttp3.ResponseBody>, stem: String): File =
        withContext(Dispatchers.IO) {
            // The 403 check comes before isSuccessful so that case gets its own message; every
            // failure here is thrown through error(), so callers must catch it rather than check a
            // result.
            if (resp.code() == 403) error("This timetable belongs to another department.")
            if (!resp.isSuccessful) error("HTTP ${resp.code()}")
            val body = resp.body() ?: error("Empty file")
            val contentType = body.contentType()?.toString().orEmpty()
            // A missing content type becomes an empty string and is rejected the same way as a
            // non-PDF type.
            if (!contentType.contains("pdf", ignoreCase = true)) error("Nothing to print.")
            val dir = File(appContext.cacheDir, "sheets").apply { mkdirs() }
            // Characters outside the allowed set become underscores and the name is cut to 60
            // characters, so "Timetable-7A Room 2" gives "Timetable-7A_Room_2.pdf"; a later
            // download with the same stem overwrites the earlier file.
            val safe = stem.replace(Regex("[^A-Za-z0-9._-]"), "_").take(60)
            val out = File(dir, "$safe.pdf")
            // Both streams are closed by use even if the copy throws, and the copy runs on the IO
            // dispatcher.
            body.byteStream().use { input -> out.outputStream().use { output -> input.copyTo(output) } }
            out
        }

    /**
     * For example, key(5, "departments:3") gives "timetable:5:departments:3", so two users never
     * read each other's entries.
     */
    private fun key(userId: Int, k: String) = "timetable:$userId:$k"

    // ---- Week ----

    /** The cached week + when it was saved, or null if never fetched. */
    suspend fun cachedWeek(userId: Int, k: WeekKey): Pair<TimetableWeekDto, Long?>? =
        listCache.get(key(userId, k.cacheKey), TimetableWeekDto.serializer())
            ?.let { it to listCache.savedAt(key(userId, k.cacheKey)) }

    suspend fun week(userId: Int, k: WeekKey): ApiResult<TimetableWeekDto> {
        val result = unwrap {
            when (k) {
                WeekKey.My -> api.my()
                is WeekKey.Student -> api.byStudent(k.studentId)
                is WeekKey.Teacher -> api.teacher(k.employeeId)
                is WeekKey.ClassGroup -> api.classGroup(k.classGroupId)
            }
        }
        // Only a Success is cached, and unlike the picker lists a failed week returns the error
        // without reading the cache.
        if (result is ApiResult.Success) listCache.put(key(userId, k.cacheKey), TimetableWeekDto.serializer(), result.data)
        return result
    }

    // ---- Pickers ----

    suspend fun departments(userId: Int, schoolId: Int): ApiResult<List<TimetableDepartmentDto>> =
        cachedList(key(userId, "departments:$schoolId"), TimetableDepartmentDto.serializer()) {
            api.departments(schoolId)
        }

    /** @param departmentId when set, scopes the teachers to one department. */
    suspend fun teachers(
        userId: Int,
        schoolId: Int,
        departmentId: Int?,
    ): ApiResult<List<TimetableTeacherDto>> =
        cachedList(key(userId, "teachers:$schoolId:${departmentId ?: 0}"), TimetableTeacherDto.serializer()) {
            // The cache key maps a null departmentId to 0, so the unscoped list and department 0
            // share one entry.
            api.teachers(schoolId, departmentId)
        }

    /** @param departmentId when set, scopes the classes to one department. */
    suspend fun classes(
        userId: Int,
        schoolId: Int,
        departmentId: Int?,
    ): ApiResult<List<TimetableClassDto>> =
        cachedList(key(userId, "classes:$schoolId:${departmentId ?: 0}"), TimetableClassDto.serializer()) {
            api.classes(schoolId, departmentId)
        }

    /** Network first (caching), falling back to the last saved copy on failure. */
    private suspend fun <T> cachedList(
        ck: String,
        item: KSerializer<T>,
        call: suspend () -> Response<ApiResponseDto<List<T>>>,
    ): ApiResult<List<T>> {
        val result = unwrap(call)
        return when {
            result is ApiResult.Success -> {
                listCache.put(ck, ListSerializer(item), result.data)
                ApiResult.Success(result.data)
            }
            else -> listCache.get(ck, ListSerializer(item))?.let { ApiResult.Success(it) } ?: result
        }
    }

    // ---- Envelope unwrap ----

    private suspend fun <T> unwrap(call: suspend () -> Response<ApiResponseDto<T>>): ApiResult<T> = try {
        val response = call()
        val body = response.body()
        when {
            !response.isSuccessful ->
                ApiResult.Error(response.code(), "HTTP ${response.code()}: ${response.message()}")
            body == null -> ApiResult.Error(message = "Empty body from server")
            // The envelope needs both the success flag and non-null data; a success with no data
            // falls through to the error branch.
            body.success && body.data != null -> ApiResult.Success(body.data)
            else -> ApiResult.Error(message = body.message?.takeIf { it.isNotBlank() } ?: "No timetable found")
        }
    } catch (e: HttpException) {
        ApiResult.Error(e.code(), e.toUserMessage())
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general Exception catch, which would otherwise turn
        // it into an Error and keep a cancelled coroutine going.
        throw e
    } catch (e: Exception) {
        ApiResult.Error(message = e.toUserMessage())
    }
}
