package com.ralvavik.school.core.upload

import android.util.Log
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.core.media.VideoPrep
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import org.json.JSONObject

/**
 * Uploads a file in parts.
 *
 * Flow: /init (server returns an uploadId and the parts already on hand) →
 * each missing part is PUT as an octet-stream → /complete (the server
 * assembles the file and returns its data). If /complete answers 409, the
 * missing parts it names are sent again. If the server no longer has the
 * session (404/422 on complete), init is run again and the upload continues
 * from the parts the server has.
 */
object ChunkUploader {

    private const val TAG = "ChunkUpload"

    /** Parts in flight at the same time. Each part fails and retries on its own. */
    private const val PARALLEL = 3
    /** Attempts per part before giving up. */
    private const val PART_TRIES = 5

    class ChunkRejected(message: String, val isFinal: Boolean = false) : Exception(message)
    /** The direct links from /init are no longer valid: run the upload again. */
    class LinkExpired(message: String) : IOException(message)

    /** Client for API calls and server-side parts, built once from the caller's client. */
    @Volatile private var partClient: OkHttpClient? = null

    /** Client for the direct part links. */
    @Volatile private var r2Client: OkHttpClient? = null

    private fun cloud(): OkHttpClient =
        r2Client ?: OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
            .also { r2Client = it }

    @Volatile private var completeClient: OkHttpClient? = null

    /** The reply to /complete of a direct upload can take long: a long read timeout. */
    private fun completing(http: OkHttpClient): OkHttpClient =
        completeClient ?: http.newBuilder()
            .readTimeout(15, TimeUnit.MINUTES)
            .build()
            .also { completeClient = it }

    private fun client(base: OkHttpClient): OkHttpClient =
        partClient ?: base.newBuilder()
            .writeTimeout(90, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .callTimeout(0, TimeUnit.SECONDS)
            .build()
            .also { partClient = it }

    data class Result(
        val url: String,
        val fileName: String,
        val size: Long,
        val thumbnail: String?,
        val medium: String?,
        val poster: String?,
        val dedup: Boolean
    )

    /**
     * @param onProgress 0f..1f over the bytes sent (resumed parts included).
     * @param source sha256 and size of the original file, sent to /init as
     *        sourceSha256 and sourceSize.
     */
    suspend fun upload(
        okHttp: OkHttpClient,
        file: File,
        fileName: String,
        category: String,
        onProgress: (Float) -> Unit,
        source: Pair<String, Long>? = null,
        stopIfCancelled: () -> Unit = {}
    ): Result = withContext(Dispatchers.IO) {
        val http = client(okHttp)
        val size = file.length()
        if (size <= 0) throw ChunkRejected("Local file missing")

        val sha = sha256(file)
        val startedAt = System.currentTimeMillis()
        var restarted = false
        while (true) {
            stopIfCancelled()
            val initBody = JSONObject()
                .put("fileName", fileName)
                .put("size", size)
                .put("sha256", sha)
                .put("category", category)
                // Ask for direct part links
                .put("direct", true)
            if (source != null) {
                initBody.put("sourceSha256", source.first)
                    .put("sourceSize", source.second)
            }
            val session = post(http, "api/ChunkUpload/init", initBody)
            val sd = session.optJSONObject("data") ?: throw IOException("init: empty answer")

            if (sd.optBoolean("done")) {
                onProgress(1f)
                return@withContext result(sd, fileName, size)
            }

            val uploadId   = sd.getString("uploadId")
            // Cloudflare: the parts are sent to their addresses. If those are missing the part goes to the server.
            val direct     = sd.optBoolean("direct") && sd.optJSONArray("urls")?.length() == sd.getInt("totalParts")
            val directUrls = sd.optJSONArray("urls")?.let { a -> (0 until a.length()).map { a.getString(it) } }.orEmpty()
            val chunkSize  = sd.getInt("chunkSize")
            val total      = sd.getInt("totalParts")
            val alreadyOn  = sd.optJSONArray("received")?.let { a ->
                (0 until a.length()).map { a.getInt(it) }
            }.orEmpty().toMutableSet()

            val sent = AtomicLong(alreadyOn.sumOf { partLen(it, chunkSize, total, size) })
            onProgress((sent.get().toFloat() / size).coerceIn(0f, 1f))
            if (alreadyOn.isNotEmpty())
                Log.i(TAG, "resume $fileName: ${alreadyOn.size}/$total parts already on the server")
            if (direct) Log.i(TAG, "direct to Cloudflare: $fileName, $total parts of ${chunkSize / (1024 * 1024)}")

            // The direct link when the server sent one per part, else the server's own part endpoint.
            val linkFor = { index: Int ->
                if (direct && directUrls.size == total) directUrls[index]
                else url("api/ChunkUpload/$uploadId/$index")
            }

            try {
                // Direct links go through their own client.
                val partClient = if (direct) cloud() else http
                val pending = (0 until total).filter { it !in alreadyOn }
                sendParts(partClient, file, linkFor, direct, chunkSize, total, size, pending, sent, onProgress, stopIfCancelled)
            } catch (e: LinkExpired) {
                Log.w(TAG, "direct links refused (${e.message}) - asking for new ones")
                if (restarted) throw IOException("direct upload links refused twice")
                restarted = true
                continue // a new /init
            }

            // On 409 the server names the missing parts; they are sent once more.
            var missingCap = 2
            while (true) {
                stopIfCancelled()
                val (code, body) = rawPost(if (direct) completing(http) else http, "api/ChunkUpload/$uploadId/complete", "{}")
                when {
                    code == 200 -> {
                        val response = JSONObject(body)
                        val data = response.optJSONObject("data") ?: throw IOException("complete: empty answer")
                        runCatching {
                            VideoPrep.recordUpload(size, System.currentTimeMillis() - startedAt)
                        }
                        onProgress(1f)
                        return@withContext result(data, fileName, size)
                    }
                    code == 409 -> {
                        val missing = JSONObject(body).optJSONArray("missing")?.let { array ->
                            (0 until array.length()).map { array.getInt(it) }
                        }.orEmpty()
                        if (--missingCap <= 0 || missing.isEmpty()) throw IOException("complete: parts missing")
                        val partClient = if (direct) cloud() else http
                        sendParts(partClient, file, linkFor, direct, chunkSize, total, size, missing, sent, onProgress, stopIfCancelled)
                        continue
                    }
                    code == 422 || code == 404 -> break // run init again
                    code in 400..499 -> throw ChunkRejected(message(body) ?: "Upload rejected ($code)")
                    else -> throw IOException("complete: HTTP $code")
                }
            }
            if (restarted) throw IOException("upload could not be completed")
            restarted = true // a new init
        }
        error("unreachable")
    }

    /**
     * Sends to [linkFor] every part listed in [pending], with
     * [PARALLEL] parts in flight at the same time. Each part is read
     * from the file and tried up to [PART_TRIES] times.
     *
     * @throws LinkExpired if a direct link answers with a 4xx other than 408/429.
     */
    private suspend fun sendParts(
        http: OkHttpClient,
        file: File,
        linkFor: (Int) -> String,
        direct: Boolean,
        chunkSize: Int,
        total: Int,
        size: Long,
        pending: List<Int>,
        sent: AtomicLong,
        onProgress: (Float) -> Unit,
        stopIfCancelled: () -> Unit
    ) = coroutineScope {
        val slot = Semaphore(PARALLEL)
        pending.map { index ->
                async {
                    slot.withPermit {
                        stopIfCancelled()
                        val bytes = ByteArray(partLen(index, chunkSize, total, size).toInt())
                        RandomAccessFile(file, "r").use { raf ->
                            raf.seek(index.toLong() * chunkSize)
                            raf.readFully(bytes)
                        }
                        var tried = 0
                        while (true) {
                            val attempt = AtomicLong(0)
                            try {
                                val req = Request.Builder()
                                    .url(linkFor(index))
                                    .put(CountingBody(bytes) { n ->
                                        attempt.addAndGet(n.toLong())
                                        onProgress((sent.addAndGet(n.toLong()).toFloat() / size).coerceIn(0f, 0.99f))
                                    })
                                    .build()
                                http.newCall(req).execute().use { r ->
                                    if (!r.isSuccessful) {
                                        val respBody = r.body?.string().orEmpty()
                                        // A direct link answering 4xx (not 408/429) is no longer valid.
                                        if (direct && r.code in 400..499 && r.code != 408 && r.code != 429)
                                            throw LinkExpired("part $index${r.code}")
                                        // 404: the session is gone on the server.
                                        if (r.code == 404) throw IOException("session gone")
                                        if (r.code !in 400..499 || r.code == 408 || r.code == 429)
                                            throw IOException("part $index: HTTP ${r.code}")
                                        throw ChunkRejected(message(respBody) ?: "Upload rejected (${r.code})")
                                    }
                                }
                                break
                            } catch (e: LinkExpired) {
                                // Take back the bytes counted for this attempt.
                                sent.addAndGet(-attempt.get())
                                throw e
                            } catch (e: IOException) {
                                sent.addAndGet(-attempt.get())
                                if (++tried >= PART_TRIES) throw e
                                // A growing pause before the same part is tried again.
                                delay(1_000L shl (tried - 1))
                            }
                        }
                    }
                }
            }.awaitAll()
    }

    /** SHA-256 of [file], computed on the IO dispatcher. */
    suspend fun fingerprint(file: File): String = withContext(Dispatchers.IO) {
        sha256(file)
    }

    /**
     * Asks the server whether it already has this file; returns its data when it does.
     * Any call that fails returns null.
     */
    suspend fun lookup(
        okHttp: OkHttpClient,
        file: File,
        fileName: String,
        category: String
    ): Result? = withContext(Dispatchers.IO) {
        runCatching {
            val size = file.length()
            val http = client(okHttp)
            val body = JSONObject()
                .put("fileName", fileName)
                .put("size", size)
                .put("sha256", sha256(file))
                .put("category", category)
            val (code, resp) = rawPost(http, "api/ChunkUpload/lookup", body.toString())
            val d = if (code == 200) JSONObject(resp).optJSONObject("data") else null
            if (d != null && d.optBoolean("done")) result(d, fileName, d.optLong("size", size)) else null
        }.onFailure { Log.w(TAG, "lookup: ${it.message}") }.getOrNull()
    }

    private fun result(d: JSONObject, fileName: String, size: Long) = Result(
        url = d.getString("url"),
        fileName = d.optString("fileName").ifBlank { fileName },
        size = d.optLong("size", size),
        thumbnail = d.optString("thumbnail").ifBlank { null }.takeIf { it != "null" },
        medium = d.optString("medium").ifBlank { null }.takeIf { it != "null" },
        poster = d.optString("poster").ifBlank { null }.takeIf { it != "null" },
        dedup = d.optBoolean("dedup")
    )

    // ── HTTP ─────────────────────────────────────────────────

    private fun post(http: OkHttpClient, path: String, body: JSONObject): JSONObject {
        val (code, respBody) = rawPost(http, path, body.toString())
        if (code !in 200..299) {
            // 4xx other than 408/429: do not re-send, the server said no.
            if (code in 400..499 && code != 408 && code != 429)
                throw ChunkRejected(message(respBody) ?: "Upload rejected ($code)")
            throw IOException("$path: HTTP $code")
        }
        return JSONObject(respBody)
    }

    private fun rawPost(http: OkHttpClient, path: String, json: String): Pair<Int, String> {
        val req = Request.Builder()
            .url(url(path))
            .post(json.toRequestBody(JSON))
            .build()
        http.newCall(req).execute().use { r ->
            return r.code to (r.body?.string() ?: "")
        }
    }

    private fun url(path: String) = ApiConfig.BASE_URL.trimEnd('/') + "/" + path

    private val JSON = "application/json; charset=utf-8".toMediaType()
    private val OCTET = "application/octet-stream".toMediaType()

    // ── Helpers ──────────────────────────────────────────────────────────

    private fun message(text: String): String? = runCatching {
        JSONObject(text).optString("message").ifBlank { null }
    }.getOrNull()

    /** SHA-256 of the file, cached next to it and keyed by size and modification time. */
    private fun sha256(f: File): String {
        val cache = File(f.path + ".sha256")
        val stamp = "${f.length()}:${f.lastModified()}"
        runCatching {
            val saved = cache.readText().split('|')
            if (saved.size == 2 && saved[0] == stamp) return saved[1]
        }
        val md = MessageDigest.getInstance("SHA-256")
        FileInputStream(f).use { fin ->
            val buf = ByteArray(256 * 1024)
            var n: Int
            while (fin.read(buf).also { n = it } >= 0) md.update(buf, 0, n)
        }
        val hex = md.digest().joinToString("") { "%02x".format(it) }
        runCatching { cache.writeText("$stamp|$hex") }
        return hex
    }

    /** The actual length of the i-th part from the whole (the last one is rest). */
    private fun partLen(index: Int, chunkSize: Int, total: Int, fileSize: Long): Long =
        if (index < total - 1) chunkSize.toLong() else fileSize - chunkSize.toLong() * (total - 1)

    /**
     * Body that writes the already-read [bytes] in 32 KiB steps and reports each step.
     */
    private class CountingBody(
        private val bytes: ByteArray,
        private val onBytes: (Int) -> Unit
    ) : RequestBody() {
        override fun contentType() = OCTET
        override fun contentLength() = bytes.size.toLong()
        override fun writeTo(sink: BufferedSink) {
            var off = 0
            while (off < bytes.size) {
                val n = minOf(32 * 1024, bytes.size - off)
                sink.write(bytes, off, n)
                sink.flush() // each step goes out before it is reported
                off += n
                onBytes(n)
            }
        }
    }
}
