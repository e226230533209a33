package com.ralvavik.school.features.teacherattendance.data.repository

import com.ralvavik.school.core.savediary.SaveReceiptDto
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.teacherattendance.data.mapper.toDomain
import com.ralvavik.school.features.teacherattendance.data.remote.SchoolApi
import com.ralvavik.school.features.teacherattendance.data.remote.TeacherAttendanceApi
import com.ralvavik.school.features.teacherattendance.data.remote.dto.CheckoutRequest
import com.ralvavik.school.features.teacherattendance.data.remote.dto.CreateAttendanceRequest
import com.ralvavik.school.features.teacherattendance.data.remote.dto.WorkScheduleDto
import com.ralvavik.school.features.teacherattendance.domain.model.SchoolZone
import com.ralvavik.school.features.teacherattendance.domain.model.TeacherAttendance
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage

import java.io.IOException
import java.time.LocalDate
import java.time.LocalTime

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import retrofit2.HttpException
import retrofit2.Response

@Singleton
class TeacherAttendanceRepository @Inject constructor(
    private val api: TeacherAttendanceApi,
    private val schoolApi: SchoolApi,
) {

    /**
     * Runs [block] and converts a network failure, an HTTP error, a
     * server-side `success=false` flag or any other exception into an
     * ApiResult.Error, so no exception propagates up to the caller.
     * [block] receives the default "<opLabel> failed" error.
     */
    private inline fun <T> runCatchingApi(opLabel: String, block: (ApiResult.Error) -> ApiResult<T>): ApiResult<T> {
        // The function is inline so that a `return fallback` inside [block] returns straight from
        // the calling repository method, not just from the lambda.
        val fallback = ApiResult.Error(message = "$opLabel failed")
        return try {
            block(fallback)
        } catch (e: IOException) {
            ApiResult.Error(message = e.toUserMessage())
        } catch (e: HttpException) {
            ApiResult.Error(e.code(), e.toUserMessage())
        } catch (e: ServerRejectedException) {
            ApiResult.Error(message = e.message ?: "$opLabel failed")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResult.Error(message = e.toUserMessage())
        }
    }

    /** How one check-in / check-out tap ended. */
    sealed interface TapOutcome {
        /** Saved; [receipt] is the server's save receipt. */
        data class Ok(val message: String?, val receipt: SaveReceiptDto?) : TapOutcome

        /** The server answered and refused the save with [code]. */
        data class Refused(val code: String?, val message: String?) : TapOutcome

        /** No answer (no [httpCode]) or an HTTP error. */
        data class Failed(val httpCode: Int?, val message: String?) : TapOutcome

        /** Nothing was sent. */
        data object NotAvailable : TapOutcome
    }

    /** Thrown when the parsed body has success=false. */
    private class ServerRejectedException(message: String) : RuntimeException(message)

    suspend fun list(schoolId: Int): ApiResult<List<TeacherAttendance>> =
        runCatchingApi("Load attendance") { fallback ->
            val resp = api.getList(schoolId)
            val body = validateEnvelope(resp, "load attendance") ?: return fallback
            ApiResult.Success(body.data.orEmpty().map { it.toDomain() })
        }

    /**
     * Look up a user's assigned work-hours window. Returns null when the API
     * has no schedule on file for the user or the call fails.
     */
    suspend fun schedule(userId: Int): Pair<LocalTime?, LocalTime?>? = try {
        val resp = api.schedule(userId)
        val body: WorkScheduleDto? = resp.body()?.data
        // Either time may still be null on its own when the server omits it, so the pair can be
        // half-filled.
        if (!resp.isSuccessful || body == null) null
        else body.startTime?.let { LocalTime.parse(it.take(8)) } to
             body.endTime?.let { LocalTime.parse(it.take(8)) }
    } catch (e: Exception) {
        null
    }

    /**
     * Returns the new attendance row's Id on success. Server returns the Id in
     * `data`.
     */
    suspend fun checkIn(
        userId: Int, schoolId: Int, date: LocalDate, time: LocalTime,
        lat: Double?, lng: Double?, isLocationValid: Boolean,
        startTime: LocalTime? = null, endTime: LocalTime? = null,
        note: String? = null,
    ): ApiResult<Int> = runCatchingApi("Check-in") { fallback ->
        val resp = api.create(
            CreateAttendanceRequest(
                userId = userId,
                date = date.toString(),
                checkInTime = time.toString(),
                checkInLatitude = lat,
                checkInLongitude = lng,
                isPresent = true,
                isLocationValid = isLocationValid,
                note = note,
                startTime = startTime?.toString(),
                endTime   = endTime?.toString(),
                recordedBy = userId,
                schoolId = schoolId,
            ),
        )
        val body = validateEnvelope(resp, "save check-in") ?: return fallback
        // A missing `data` becomes 0, so an absent Id and a non-positive Id both end up as the
        // error below.
        val id = body.data ?: 0
        // Treat success-with-zero-id as an error.
        if (id <= 0) {
            ApiResult.Error(
                message = "Server returned success but no valid Id (got $id)",
            )
        } else {
            ApiResult.Success(id)
        }
    }

    suspend fun checkOut(
        userId: Int, schoolId: Int, date: LocalDate, time: LocalTime,
        lat: Double?, lng: Double?,
    ): ApiResult<Unit> = runCatchingApi("Check-out") { fallback ->
        val resp = api.checkOut(
            CheckoutRequest(
                userId, date.toString(), time.toString(), lat, lng, schoolId,
            ),
        )
        validateEnvelope(resp, "save check-out") ?: return fallback
        ApiResult.Success(Unit)
    }

    suspend fun schoolZone(schoolId: Int): ApiResult<SchoolZone?> = try {
        // Only three fields are needed, so parse the JSON directly and
        // tolerate any extras.
        val resp = schoolApi.getById(schoolId)
        if (!resp.isSuccessful) {
            return ApiResult.Error(
                resp.code(),
                "School HTTP ${resp.code()}: ${resp.message()}",
            )
        }
        val body = resp.body()
            ?: return ApiResult.Error(message = "School endpoint returned empty body")
        val raw = body.string()
        val json = Json.parseToJsonElement(raw).jsonObject
        // Fields are read from `data` when the response wraps them in one, otherwise from the
        // top-level object.
        val data = json["data"]?.jsonObject ?: json
        val lat = data["latitude"]?.jsonPrimitive?.doubleOrNull
        val lng = data["longitude"]?.jsonPrimitive?.doubleOrNull
        // A missing or non-integer radius, such as 150.5, falls back to 100 metres.
        val radius = data["radiusMeters"]?.jsonPrimitive?.intOrNull ?: 100
        // Missing coordinates give Success(null), which means no zone is configured, as opposed to
        // an error. A body that is not a JSON object throws and is turned into an Error by the
        // catch below.
        if (lat != null && lng != null) ApiResult.Success(SchoolZone(lat, lng, radius))
        else ApiResult.Success(null)
    } catch (e: IOException) {
        ApiResult.Error(message = e.toUserMessage())
    } catch (e: Exception) {
        // Preserve the underlying reason so it can be shown to the user.
        ApiResult.Error(message = e.toUserMessage())
    }

    /**
     * Throws on an HTTP error, an empty body or a `success=false` envelope;
     * otherwise returns the envelope.
     */
    private fun <T> validateEnvelope(resp: Response<ApiResponseDto<T>>, action: String): ApiResponseDto<T>? {
        // The HttpException carries the status code, which runCatchingApi copies into
        // ApiResult.Error.
        if (!resp.isSuccessful) {
            throw HttpException(resp)
        }
        val body = resp.body()
            ?: throw IllegalStateException("Empty body from server while trying to $action")
        // An HTTP 200 can still carry success=false, which is reported with the server's own
        // message when one is present.
        if (!body.success) {
            throw ServerRejectedException(body.message ?: "Server rejected $action")
        }
        return body
    }
}
