/*
 * Turns three student-marks API calls into result values or null instead of letting HTTP errors or
 * exceptions escape: loading a student's quarter marks, loading the caller's own marks, and saving
 * marks. Cancellation is always rethrown so cancelled coroutines still stop.
 */
package com.ralvavik.school.features.weeklyreport.data.repository

import com.ralvavik.school.features.weeklyreport.data.remote.MarksSaveAnswerDto
import com.ralvavik.school.features.weeklyreport.data.remote.MarksSaveRequest
import com.ralvavik.school.features.weeklyreport.data.remote.MyMarksDto
import com.ralvavik.school.features.weeklyreport.data.remote.StudentMarksApi
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import retrofit2.HttpException

/**
 * Talks to the student-marks module through [api].
 */
class StudentMarksRepository(val api: StudentMarksApi)

/**
 * Ignores unknown keys so extra server fields in error bodies don't break decoding.
 */
val errorJson = Json { ignoreUnknownKeys = true }

suspend fun askMarks(
    s: StudentMarksApi,
    studentId: Int,
    quarter: Int,
): MarksLoad {
    try {
        val r = s.getMarks(studentId, quarter)
        val body = r.body()
        val serverOk = body?.takeIf { it.success }
        val data = serverOk?.data
        // Checked before isSuccessful, so 400, 403, 404 and 405 all give None; e.g. 500 gives
        // Failed.
        if (r.code() in setOf(400, 403, 404, 405)) {
            return MarksLoad.None
        }
        if (!r.isSuccessful) {
            return MarksLoad.Failed(HttpException(r))
        }
        // A 2xx reply without success or data still fails, using the server's message when there
        // is one.
        return if (data != null) {
            MarksLoad.Ok(data)
        } else {
            MarksLoad.Failed(IllegalStateException(body?.message ?: "No marks in the answer"))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        return MarksLoad.Failed(e)
    }
}

suspend fun askMyMarks(s: StudentMarksApi): MyMarksDto? {
    try {
        val r = s.getMine()
        val data =
            r.body()
                ?.takeIf { r.isSuccessful && it.success }
                ?.data
        // Null covers every failure, and also a disabled module or one without marks.
        return data?.takeIf { it.enabled && it.hasMarks }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        return null
    }
}

suspend fun sendMarks(
    s: StudentMarksApi,
    studentId: Int,
    quarter: Int,
    rows: ArrayList<MarksSaveAnswerDto>,
): MarksSave {
    try {
        val r = s.saveMarks(MarksSaveRequest(rows, studentId, quarter))
        val body = r.body()
        // The saved count defaults to 0 when the server omits it.
        if (r.isSuccessful && body != null && body.success) {
            return MarksSave.Saved(body.saved ?: 0, body.data)
        }
        // These statuses carry their reasons in the error body; a missing or unreadable one makes
        // parsed null, giving Refused(null, empty list).
        if (r.code() == 400 || r.code() == 403) {
            val errBody = r
                .errorBody()
                ?.string()
            val parsed =
                runCatching {
                    errorJson.decodeFromString(
                        MarksSaveAnswerDto.serializer(),
                        errBody!!,
                    )
                }.getOrNull()
            // The top-level message wins, else the first row error that has one.
            val msg = parsed?.message ?: parsed?.errors?.firstNotNullOfOrNull { it.message }
            return MarksSave.Refused(msg, parsed?.errors?.mapNotNull { it.message } ?: emptyList())
        }
        // A 2xx reply with success false or no body is also a refusal.
        if (r.isSuccessful) {
            return MarksSave.Refused(body?.message, body?.errors?.mapNotNull { it.message } ?: emptyList())
        }
        return MarksSave.Failed(HttpException(r))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        return MarksSave.Failed(e)
    }
}
