package com.ralvavik.school.features.calls.call

import android.os.Build
import com.ralvavik.school.BuildConfig
import com.ralvavik.school.features.calls.data.AcceptBody
import com.ralvavik.school.features.calls.data.CallDto
import com.ralvavik.school.features.calls.data.CallRatingBody
import com.ralvavik.school.features.calls.data.CallReplyBody
import com.ralvavik.school.features.calls.data.CallStateBody
import com.ralvavik.school.features.calls.data.CallsApi
import com.ralvavik.school.features.calls.data.CallsRepository
import com.ralvavik.school.features.calls.data.DeclineBody
import com.ralvavik.school.features.calls.data.EndBody
import com.ralvavik.school.features.calls.data.IceServerDto
import com.ralvavik.school.features.calls.data.StartCallBody
import com.ralvavik.school.session.TokenStore
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.OkHttpClient
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The call signalling requests to the school backend (api/Calls/...). Transport errors never
 * throw out of here: reads give null, writes are fire-and-forget.
 */
@Singleton
class CallServer @Inject constructor(
    private val api: CallsApi,
    private val repository: CallsRepository,
    private val http: OkHttpClient,
) {
    /** A prewarm session of a ringing call: its id, else the server's refusal ([off]: prewarm is off). */
    data class PrewarmAnswer(val sessionId: String?, val code: String?, val off: Boolean)

    private fun deviceId(): String = TokenStore.deviceHeader().orEmpty()

    /** Places a call; a refusal carries the server's code and text. */
    suspend fun start(calleeUserId: Int, clientCallId: String): StartResult {
        val resp = runCatching {
            api.start(StartCallBody(calleeUserId, clientCallId = clientCallId, capabilities = listOf("audio")))
        }.getOrElse { return StartResult.Unavailable }
        val call = resp.body()?.data
        if (resp.isSuccessful && call != null) return StartResult.Ok(call)
        val err = repository.errorOf(resp)
        return if (err == null && resp.code() >= 500) StartResult.Unavailable
        else StartResult.Refused(err?.code, err?.message ?: resp.body()?.message)
    }

    suspend fun accept(id: Long): Result<CallDto> = runCatching {
        val resp = api.accept(id, AcceptBody(deviceId(), listOf("audio")), deviceId())
        val call = resp.body()?.data
        if (resp.isSuccessful && call != null) return@runCatching call
        val err = repository.errorOf(resp)
        throw if (err != null) CallRefused(err.code, err.message) else IllegalStateException("HTTP ${resp.code()}")
    }

    suspend fun get(id: Long): CallDto? =
        runCatching { api.get(id).body()?.data }.getOrNull()

    /** The call's status on the server, or null when the ping failed. */
    suspend fun heartbeat(id: Long): String? =
        runCatching { api.heartbeat(id).body()?.data?.status }.getOrNull()

    suspend fun ringing(id: Long) {
        runCatching { api.ringing(id, AcceptBody(deviceId(), listOf("audio"))) }
    }

    suspend fun decline(id: Long) {
        runCatching { api.decline(id, DeclineBody()) }
    }

    suspend fun end(id: Long, reason: String) {
        runCatching { api.end(id, EndBody(reason)) }
    }

    suspend fun reply(id: Long, text: String) {
        runCatching { api.reply(id, CallReplyBody(text)) }
    }

    suspend fun state(id: Long, state: String) {
        runCatching { api.state(id, CallStateBody(state)) }
    }

    /** Opens this device's media session of the call (SFU, through the backend); its id or null. */
    suspend fun rtcSession(id: Long): String? =
        rtc { api.rtcSession(id, deviceId()) }?.let { (it["sessionId"] as? JsonPrimitive)?.contentOrNull }

    /** Publishes or pulls tracks; the SFU's answer, or null when refused. */
    suspend fun rtcTracks(id: Long, body: JsonObject): JsonObject? = rtc { api.rtcTracks(id, body, deviceId()) }

    suspend fun rtcRenegotiate(id: Long, body: JsonObject): JsonObject? = rtc { api.rtcRenegotiate(id, body, deviceId()) }

    suspend fun rtcTracksClose(id: Long, body: JsonObject): JsonObject? = rtc { api.rtcTracksClose(id, body, deviceId()) }

    /** Opens this device's media session while the call still rings (prewarm). */
    suspend fun prewarmSession(id: Long): PrewarmAnswer = runCatching {
        val resp = api.rtcPrewarm(id, deviceId())
        val body = resp.body() as? JsonObject
        if (resp.isSuccessful && body != null) {
            PrewarmAnswer(((body["data"] as? JsonObject ?: body)["sessionId"] as? JsonPrimitive)?.contentOrNull, null, false)
        } else {
            val code = repository.errorOf(resp)?.code
            PrewarmAnswer(null, code, code == "prewarm_off")
        }
    }.getOrElse { PrewarmAnswer(null, null, false) }

    /** The caller's device follows the call it placed (its events and media reach this device). */
    suspend fun interested(id: Long) {
        runCatching { api.interested(id, deviceId()) }
    }

    /** Drops the pooled connections, so the next requests open new ones on the current network. */
    fun freshConnections() {
        runCatching { http.connectionPool.evictAll() }
    }

    suspend fun rating(id: Long, stars: Int, chips: List<String>) {
        runCatching { api.rating(id, CallRatingBody(stars, chips, appVersion = BuildConfig.VERSION_NAME, device = Build.MODEL)) }
    }

    /** The ICE/TURN servers for the call's media, or null when they can't be had. */
    suspend fun ice(): List<IceServerDto>? = runCatching { api.ice().body()?.data?.iceServers }.getOrNull()

    /** The answer's object (inside the {success, data} envelope when there is one); null on any failure. */
    private suspend fun rtc(call: suspend () -> Response<JsonElement>): JsonObject? = runCatching {
        val resp = call()
        val body = resp.body() as? JsonObject
        if (!resp.isSuccessful || body == null) return@runCatching null
        (body["data"] as? JsonObject) ?: body
    }.getOrNull()
}
