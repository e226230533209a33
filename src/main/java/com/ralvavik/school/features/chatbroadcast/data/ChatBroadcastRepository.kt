package com.ralvavik.school.features.chatbroadcast.data

import java.time.OffsetDateTime
import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import okhttp3.ResponseBody

import retrofit2.Response
import javax.inject.Inject

/**
 * Chat-broadcast calls. Each request is wrapped by [call] into a
 * [BroadcastResult]; failures of the request itself become
 * [BroadcastResult.Failed] instead of being thrown.
 */
class ChatBroadcastRepository @Inject constructor(private val api: ChatBroadcastApi) {

    private val _config = MutableStateFlow<BroadcastConfig?>(null)
    /** Config from the last successful [refresh]. Null until then. */
    val config: StateFlow<BroadcastConfig?> = _config.asStateFlow()

    private val _available = MutableStateFlow<Boolean?>(null)
    /** `true` once the list loaded; `false` once a call returned the
     *  hide signal (403 / 404) or the config does not allow sending. */
    val available: StateFlow<Boolean?> = _available.asStateFlow()

    private val _rows = MutableStateFlow<List<BroadcastRow>?>(null)
    /** Latest broadcast list. Only replaced on success — a failure
     *  leaves the last list in place. */
    val rows: StateFlow<List<BroadcastRow>?> = _rows.asStateFlow()

    /**
     * Loads the config, then the broadcast list:
     *  - config Ok with `canSend` → load the list.
     *  - config Ok without `canSend`, or Hidden → available = false,
     *    rows cleared, [BroadcastResult.Hidden].
     *  - config Failed → returned as is, unless the feature was already
     *    available, in which case the list is still loaded.
     * The list result updates [available] and [rows] the same way.
     */
    suspend fun refresh(): BroadcastResult<*> {
        when (val cfg = call({ api.config() }, ChatBroadcastJson::parseConfig)) {
            is BroadcastResult.Ok<*> -> {
                // A null parse result is treated like a config that forbids sending.
                val value = cfg.value as BroadcastConfig?
                _config.value = value
                if (value == null || !value.canSend) {
                    _available.value = false
                    // Rows become null rather than an empty list, so observers can tell a hidden
                    // feature from an empty one.
                    _rows.value = null
                    return BroadcastResult.Hidden
                }
            }
            BroadcastResult.Hidden -> {
                _available.value = false
                _rows.value = null
                return BroadcastResult.Hidden
            }
            is BroadcastResult.Failed ->
                // Without a confirmed availability a failed config ends the refresh.
                if (_available.value != true) return cfg
        }
        return when (val list = call({ api.broadcasts(50) }, ChatBroadcastJson::parseBroadcasts)) {
            is BroadcastResult.Ok<*> -> {
                // Only a successful list load sets available to true. A Failed list leaves both
                // flows unchanged.
                _available.value = true
                _rows.value = list.value as List<BroadcastRow>?
                list
            }
            BroadcastResult.Hidden -> {
                _available.value = false
                _rows.value = null
                list
            }
            is BroadcastResult.Failed -> list
        }
    }

    /**
     * Creates a broadcast:
     * `{ audience, text, attachment?, sendAt? (local "yyyy-MM-dd'T'HH:mm"
     * without zone), clientId? }`.
     *
     * On `Ok` the list is re-fetched ([refresh]).
     */
    suspend fun send(
        audience: BroadcastAudience,
        text: String,
        attachment: BroadcastAttachment?,
        sendAt: OffsetDateTime?,
        clientId: String?,
    ): BroadcastResult<*> {
        val body: JsonObject = buildJsonObject {
            put("audience", ChatBroadcastRules.audienceJson(audience))
            // Only surrounding whitespace is trimmed, so blank text is sent as an empty string.
            put("text", text.trim())
            if (attachment != null) {
                put(
                    "attachment",
                    buildJsonObject {
                        put("type", attachment.type)
                        put("url", attachment.url)
                        attachment.fileName?.let { put("fileName", it) }
                        // The size is sent as a JSON number, not a string.
                        put("fileSize", JsonPrimitive(attachment.sizeBytes))
                        attachment.durationSec?.let { put("duration", JsonPrimitive(it)) }
                    },
                )
            }
            // Local wall-clock time, sent without an offset.
            sendAt?.let { put("sendAt", it.toLocalDateTime().format(ChatBroadcastRules.localFmt)) }
            // When clientId is null the key is left out of the body, not sent as null.
            clientId?.let { put("clientId", it) }
        }
        val result = call({ api.create(body) }, ChatBroadcastJson::parseSingle)
        // The refresh result is discarded. The caller still gets the create result even if the
        // re-fetch fails.
        if (result is BroadcastResult.Ok<*>) refresh()
        return result
    }

    /** The recipient copies of broadcast [id]; empty on any non-Ok result. */
    suspend fun copies(id: Int): List<*> =
        (call({ api.copies(id) }, ChatBroadcastJson::parseRewardCopies) as? BroadcastResult.Ok<*>)?.value as List<*>?
            ?: emptyList<Any?>()

    /** Deletes broadcast [id] and re-fetches the list on `Ok`. */
    suspend fun delete(id: Long): BroadcastResult<*> {
        val result = call({ api.delete(id) }, ChatBroadcastJson::parseDeleted)
        // A failed delete leaves rows as they were.
        if (result is BroadcastResult.Ok<*>) refresh()
        return result
    }

    /** Retrofit call → [BroadcastResult]. Failures of the request are returned, not thrown. */
    private suspend fun <T> call(
        request: suspend () -> Response<ResponseBody>,
        parse: (JsonElement?) -> T?,
    ): BroadcastResult<T?> {
        val response = try {
            request()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Network / no connection — a failure, not a hide signal.
            return BroadcastResult.Failed(null, null, e.message)
        }
        // The body is read once here, and the error body is read for non-2xx. If the read throws,
        // raw becomes null, and a 403/404 then has no error code and is treated as Hidden.
        val raw = runCatching {
            if (response.isSuccessful) response.body()?.string() else response.errorBody()?.string()
        }.getOrNull()
        val code = response.code()
        // 403/404 hide the feature unless the body names an error code
        // other than "broadcast_off" / "not_allowed".
        if (code == 403 || code == 404) {
            // This runs before the isSuccessful check, so a 403/404 never reaches the generic
            // failure branch below.
            val (apiCode, apiMessage) = ChatBroadcastJson.error(raw)
            // Matching ignores case and surrounding spaces, so " Broadcast_Off " still hides. A
            // missing or unparsable error code also hides.
            if (apiCode != null &&
                apiCode.trim().lowercase(Locale.ROOT) !in setOf("broadcast_off", "not_allowed")
            ) {
                return BroadcastResult.Failed(apiCode, code, apiMessage)
            }
            return BroadcastResult.Hidden
        }
        if (!response.isSuccessful) {
            val (apiCode, apiMessage) = ChatBroadcastJson.error(raw)
            return BroadcastResult.Failed(apiCode, code, apiMessage)
        }
        // A 2xx body may still be a JSON error envelope (`"success": false`);
        // it is never treated as success.
        val json = ChatBroadcastJson.parse(raw)
        // Both a JSON boolean false and the string "false" have content "false", so either marks
        // the body as an error envelope. The returned Failed then carries the 2xx status, e.g.
        // 200.
        if (((json as? JsonObject)?.get("success") as? JsonPrimitive)?.content == "false") {
            val (apiCode, apiMessage) = ChatBroadcastJson.error(raw)
            return BroadcastResult.Failed(apiCode, code, apiMessage)
        }
        return BroadcastResult.Ok(parse(json))
    }
}
