/*
 * Wraps the head files HTTP API. Every endpoint goes through call, which turns status codes into
 * exceptions and parses the body into a JsonElement with HeadFilesJson.parse. Each public method
 * then accepts several body shapes (a plain object, a wrapped object or a bare array). It decodes
 * them with the shared Json instance and falls back to empty DTOs when the shape does not match.
 * Attachments are uploaded first through upload, and the resulting HeadFileDto list is passed to
 * send.
 */
package com.ralvavik.school.features.headfiles.data.repository

import androidx.media3.common.text.SpanUtil
import androidx.work.impl.StartStopTokens
import com.ralvavik.school.features.headfiles.data.remote.HeadFilesApi
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadFileDto
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadFilesJson
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadFilesServerError
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadInboxDto
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadPostDto
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadReceivers
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadSeenList
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadSeenPersonDto
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadStatusDto
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadTeacherDto
import com.ralvavik.school.features.headfiles.data.remote.dto.SendHeadPostRequest
import com.ralvavik.school.features.missingsessions.data.`MsRules$grid$$inlined$sortedBy$1`
import com.google.zxing.WriterException
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import okhttp3.ResponseBody
import retrofit2.Response

class HeadFilesRepository(
    val api: HeadFilesApi,
    val json: Json,
    val plans: StartStopTokens,     // reused for the multipart upload helper
) {
    /** Run a call, turning a missing route (404/405) into [HeadFilesUnavailable]. A failed call
     *  rethrows the server's [HeadFilesServerError] if the error body carries one. */
    suspend fun call(block: suspend () -> Response<ResponseBody>): JsonElement {
        val res = block()
        // 404 and 405 are checked before isSuccessful, so a missing route never reaches the
        // generic error path. The unread error body is closed here.
        if (res.code() == 404 || res.code() == 405) {
            res.errorBody()?.close()
            throw HeadFilesUnavailable("HeadFiles is not on this server")
        }
        if (!res.isSuccessful) {
            // runCatching turns a failure while reading the error body into null raw text instead
            // of letting it escape.
            val raw = runCatching { res.errorBody()?.use { it.string() } }.getOrNull()
            // Only the exception thrown by parse is kept. A successful parse, or any other
            // exception type, falls through to the generic failure below.
            val error = runCatching { HeadFilesJson.parse(json, raw) }.exceptionOrNull()
            if (error is HeadFilesServerError) {
                throw error
            }
            // Any other failure surfaces as WriterException with text such as "HTTP 500", for
            // example a 500 whose body holds no server error.
            throw WriterException("HTTP ${res.code()}")
        }
        // A missing body passes null to HeadFilesJson.parse. use closes the body stream after
        // reading it.
        return res.body()?.use { it.string() }.let { HeadFilesJson.parse(json, it) }
    }

    /** Inbox → head posts (newest first, read included). */
    suspend fun inbox(): HeadInboxDto {
        val body = call { api.inbox() }
        // Object responses are decoded whole, and their posts are re-sorted with NEWEST_FIRST so
        // the order does not depend on the server.
        if (body is JsonObject) {
            val dto = json.decodeFromJsonElement<HeadInboxDto>(body)
            val posts = dto.posts.sortedWith(HeadFilesJson.NEWEST_FIRST)
            return dto.copy(posts = posts)
        }
        // A bare array is taken as the post list itself. Any other shape gives an empty inbox.
        if (body is JsonArray) {
            return HeadInboxDto(posts = HeadFilesJson.posts(json, body))
        }
        return HeadInboxDto()
    }

    /** One post + its attachments. Null on a non-post payload. */
    suspend fun post(id: Int): HeadPostDto? {
        val body = call { api.post(id) }
        val dto = if (body is JsonObject) {
            // Accepts both {"post": {...}} and a bare post object. A "post" field that is not an
            // object falls back to the whole body.
            val wrapped = (body["post"] as? JsonObject) ?: body
            json.decodeFromJsonElement<HeadPostDto>(wrapped)
        } else null
        // An id of 0 or below returns null, the same as a non-object payload.
        return if (dto != null && dto.id > 0) dto else null
    }

    /** Receivers the author can send to. */
    suspend fun receivers(): HeadReceivers {
        val body = call { api.receivers() }
        // Receivers with userId 0 or below are dropped, and a missing list gives an empty one.
        // goesTo and goesToText are read only from an object body, and blank text becomes null.
        val list = HeadFilesJson.listIn("receivers", body)
            ?.let { json.decodeFromJsonElement<List<HeadTeacherDto>>(it) }
            ?.filter { it.userId > 0 }
            ?: emptyList()
        val obj = body as? JsonObject
        return HeadReceivers(
            goesTo = obj?.let { HeadFilesJson.int_(it, "goesTo") },
            goesToText = (obj?.let { HeadFilesJson.str(it, "goesToText") })?.takeIf { it.isNotBlank() },
            receivers = list,
        )
    }

    /** Sends the post with optional pre-uploaded files. */
    suspend fun send(title: String, note: String, files: List<HeadFileDto>, clientUuid: String) {
        // The response is parsed only so that errors are thrown. Its content is discarded.
        call { api.send(SendHeadPostRequest(title = title, note = note, files = files, clientUuid = clientUuid)) }
    }

    /** Posts the current user has sent. */
    suspend fun sent() = HeadFilesJson.posts(json, call { api.sent() })

    /** Head files status of the current user. */
    suspend fun status(): HeadStatusDto {
        // A non-object body yields a status with both flags false and every other field null.
        val body = call { api.status() } as? JsonObject
            ?: return HeadStatusDto(null, false, false, null, null, null)
        // mode is trimmed and lowercased, so " Active " becomes "active" and an all-space value
        // becomes null.
        return HeadStatusDto(
            mode = HeadFilesJson.str(body, "mode")?.trim()?.lowercase()?.ifEmpty { null },
            isReceiver = HeadFilesJson.bool(body, "isReceiver"),
            isDepartmentHead = HeadFilesJson.bool(body, "isDepartmentHead"),
            unread = HeadFilesJson.int_(body, "unread"),
            goesTo = HeadFilesJson.int_(body, "goesTo"),
            goesToText = (HeadFilesJson.str(body, "goesToText"))?.takeIf { it.isNotBlank() },
        )
    }

    /** Upload one attachment (`type=headfiles`), then build its DTO from the upload result. */
    suspend fun upload(file: File): HeadFileDto {
        val up = plans.upload(file, "headfiles")
        val name = file.name
        // The file name decides the type first. Only when that gives null does the MIME type
        // decide: application/pdf gives "pdf" and anything else gives "image". Upload-reported
        // name and size win over the local ones.
        val type = SpanUtil.headFileTypeOf(name)
            ?: if (up.mimeType == "application/pdf") "pdf" else "image"
        return HeadFileDto(path = up.fileUrl, type = type,
            name = up.fileName ?: name, size = up.fileSize ?: file.length())
    }

    /** Who has seen the post + who hasn't. */
    suspend fun viewers(headfileId: Int): HeadSeenList {
        val body = call { api.viewers(headfileId) }
        // Seen viewers are sorted with the comparator built from 3. A missing viewers list gives
        // an empty one.
        val seen = HeadFilesJson.listIn("viewers", body)?.let {
            json.decodeFromJsonElement<List<HeadSeenPersonDto>>(it)
        }?.sortedWith(`MsRules$grid$$inlined$sortedBy$1`(3)) ?: emptyList()
        var notSeen: List<HeadSeenPersonDto>? = null
        val obj = body as? JsonObject
        if (obj != null) {
            // The first key in NOT_SEEN_KEYS whose value is an array wins. The !! below holds
            // because that key was just checked.
            val key = HeadFilesJson.NOT_SEEN_KEYS.firstOrNull { obj[it] is JsonArray }
            if (key != null) {
                notSeen = json.decodeFromJsonElement<List<HeadSeenPersonDto>>(obj[key]!!)
            }
        }
        return HeadSeenList(seen = seen, notSeen = notSeen ?: emptyList())
    }
}
