package com.ralvavik.school.core.problems

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.ralvavik.school.config.ApiConfig
import java.io.IOException
import java.security.MessageDigest
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Records failed requests, operations and crashes of the app, keeps them on
 * the device and sends the unsent ones to the server in batches. Without a
 * connection they stay local and are sent later.
 */
object ProblemLog {

    /** One recorded problem. [repeats] > 1 => duplicates merged. */
    data class Problem(
        val id: String,
        val at: Long,
        val kind: String,        // "app" | "network" | "crash"
        val screen: String,
        val operation: String,
        val message: String,
        val detail: String?,
        val httpStatus: Int?,
        val network: String,     // wifi | mobile | offline | other
        val appVersion: String,
        val repeats: Int = 1,
        /** Set once it has been accepted by the server. */
        val sentAt: Long? = null,
    ) {
        val sent: Boolean get() = sentAt != null
    }

    private const val FILE = "app-problems.json"

    /** How long sent problems are kept. */
    private const val KEEP_MS = 7L * 24 * 60 * 60 * 1000L
    private const val CAP = 200
    private const val MAX_BATCH = 50
    private const val VERSION = "2.6.2 (172)"

    /** The screen currently visible; stored with each new problem. */
    @Volatile var currentScreen: String = "App"

    /**
     * Every launch here runs on one IO thread at a time, so stored-list work never runs in
     * parallel; the mutex still guards the read-modify-save steps because delay and withLock
     * suspend between them.
     */
    private val scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))
    private val mutex = Mutex()
    private var loaded = false

    private val _items = MutableStateFlow<List<Problem>>(emptyList())
    val items = _items.asStateFlow()

    private lateinit var app: Context
    private var sendJob: Job? = null

    /** User id / school id / username of who is logged in (for the server row). */
    var user: suspend () -> Triple<Int?, Int?, String?> = { Triple(null, null, null) }

    /** The client used for sending. Its requests carry X-Problem-Skip so the
     *  sending itself is not recorded. */
    private var http: OkHttpClient? = null

    /** Records failed HTTP requests; requests marked with X-Problem-Skip are passed through. */
    val interceptor = Interceptor { chain ->
        val request = chain.request()
        if (request.header("X-Problem-Skip") != null) return@Interceptor chain.proceed(request)
        // encodedPath excludes the query string, so query values are never stored as the
        // operation.
        val operation = request.url.encodedPath
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            // Status 0 marks a failure with no HTTP response; the exception is rethrown so callers
            // see the same failure.
            record("network", operation, "The network request failed", e.toString(), 0)
            throw e
        }
        if (response.code >= 400) {
            // The failed response is still returned to the caller unchanged.
            record("network", operation, "The operation did not work", null, response.code)
        }
        response
    }

    /** Call once at start-up; loads the stored problems. */
    fun init(context: Context) {
        app = context.applicationContext
        scope.launch { mutex.withLock { load() } }
    }

    /** Starts sending with [client] and sends what is pending whenever the network comes back. */
    fun start(client: OkHttpClient) {
        http = client
        // Registration can throw, for example without the network-state permission; sending then
        // happens only on the timers.
        runCatching {
            app.getSystemService(ConnectivityManager::class.java)
                ?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        scheduleSend(3000)
                    }
                })
        }
        scheduleSend(8000)
    }

    // ,------- recording ------------------------------------

    /** A crash that happened at [at]. It is stored as already sent, so it is kept but never uploaded. */
    fun recordCrash(at: Long, message: String) {
        scope.launch {
            mutex.withLock {
                load()
                val p = Problem(
                    id = UUID.randomUUID().toString(),
                    at = at,
                    kind = "crash",
                    screen = "App",
                    operation = "App",
                    message = message.take(300),
                    detail = null,
                    httpStatus = null,
                    network = "other",
                    appVersion = VERSION.take(20),
                    sentAt = System.currentTimeMillis(),
                )
                _items.value = (listOf(p) + _items.value)
                    .let(::trim).sortedByDescending { it.at }
                save()
            }
        }
    }

    fun record(kind: String, operation: String, message: String, detail: String?, httpStatus: Int?) {
        // Problems reported before init are dropped without being stored.
        if (!::app.isInitialized) return
        val now = System.currentTimeMillis()
        // Built on the caller's thread so that at, screen and network describe the moment of the
        // failure, not when the coroutine runs.
        val p = Problem(
            id = UUID.randomUUID().toString(), at = now, kind = kind,
            screen = currentScreen.take(80), operation = operation.take(160),
            message = message.take(300), detail = detail?.take(4000),
            httpStatus = httpStatus, network = network(),
            appVersion = VERSION.take(20),
        )
        scope.launch {
            mutex.withLock {
                load()
                val cur = _items.value
                // A repeat of a recent unsent problem is merged into it:
                // network errors within five minutes, others within one minute.
                val mergeMs = if (kind == "network") 300_000L else 60_000L
                // The list is newest first, so this finds the most recent match. For network
                // errors only kind, age and unsent state count, so failures of different paths or
                // statuses within five minutes merge into one entry that keeps its first message
                // and status.
                val dup = cur.firstOrNull { q ->
                    q.sentAt == null && now - q.at < mergeMs && q.kind == kind &&
                        (kind == "network" || (q.screen == p.screen && q.operation == p.operation
                            && q.message == p.message))
                }
                // A merged repeat only raises repeats; its at stays the time of the first
                // occurrence, so the merge window does not slide.
                _items.value = if (dup != null) {
                    cur.map { if (it.id == dup.id) it.copy(repeats = it.repeats + 1) else it }
                } else trim(listOf(p) + cur)
                save()
            }
            // Network errors wait for the next send; the rest go after a few seconds.
            if (kind != "network") scheduleSend(10_000)
        }
    }

    fun clearSent() {
        scope.launch {
            mutex.withLock {
                load()
                // Unsent problems are kept so they can still be uploaded.
                _items.value = _items.value.filterNot { it.sent }
                save()
            }
        }
    }

    /** The log as plain text. */
    fun asText(list: List<Problem>): String {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        val fmt = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
        return list.joinToString("\n\n") { p ->
            buildString {
                append("${fmt.format(java.util.Date(p.at))}  [${p.kind}]  ${p.message}")
                if (p.repeats > 1) append("  (×${p.repeats})")
                append("\nscreen: ${p.screen}")
                append("\noperation: ${p.operation}")
                if (p.httpStatus != null) append("\nhttp: ${p.httpStatus}")
                append("\nnetwork: ${p.network}")
                append("\nrepeats: ${p.repeats}")
                if (!p.detail.isNullOrBlank()) append("\n\n${p.detail}")
            }
        }
    }

    private fun network(): String {
        return runCatching {
            val cm = app.getSystemService(ConnectivityManager::class.java) ?: return "other"
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "offline"
            if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                when {
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
                    else -> "other"
                }
            } else "offline"
        }.getOrDefault("other")
    }

    // ,------- sending ---------------------------------------

    /** Starts a send after [delayMs]; a pending delayed send is kept unless [delayMs] is 0. */
    private fun scheduleSend(delayMs: Long) {
        if (http == null) return
        // A delayed send already waiting absorbs later requests, so a burst of failures leads to
        // one upload.
        if (sendJob?.isActive == true && delayMs > 0) return
        sendJob = scope.launch {
            if (delayMs > 0) delay(delayMs)
            sendPending()
        }
    }

    /** Sends unsent problems in one batch and marks them as sent once the
     *  server accepts them. If more are left, sends again shortly. */
    private suspend fun sendPending() {
        val client = http
        // Nothing is attempted without a connection; the network callback triggers a send when one
        // returns.
        if (client == null || network() == "offline") return
        val batch = mutex.withLock {
            load()
            // Crashes are not sent.
            _items.value.filter { !it.sent && it.kind != "crash" }.take(MAX_BATCH)
        }
        if (batch.isEmpty()) return

        // If the user lookup throws, the batch is sent without user fields.
        val (uid, sch, name) = runCatching { user() }.getOrDefault(Triple(null, null, null))
        // No zone is written; occurredAt is the device's local time.
        val iso = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US)
        val arr = org.json.JSONArray()
        batch.forEach { p ->
            val detailText = listOfNotNull(
                "screen: ${p.screen}", "operation: ${p.operation}",
                p.httpStatus?.let { "http: $it" }, "network: ${p.network}",
                "repeats: ${p.repeats}",
                p.detail,
            ).joinToString("\n").take(12000)

            // The same kind, screen, operation (without its query), status and,
            // except for network errors, message give the same fingerprint.
            val opKey = p.operation.substringBefore('?')
            // Network entries leave the message out, so "failed" and "did not work" on the same
            // path and status share a fingerprint. The SHA-1 hex digest has 40 characters; 32 are
            // kept.
            val stableMsg = if (p.kind == "network") "" else p.message
            val fp = MessageDigest.getInstance("SHA-1")
                .digest("${p.kind}|${p.screen}|$opKey|${p.httpStatus}|$stableMsg".toByteArray())
                .joinToString("") { "%02x".format(it) }.take(32)

            arr.put(org.json.JSONObject().apply {
                put("clientType", "Android")
                put("severity", if (p.kind == "network") "Warning" else "Error")
                put("source", p.kind)
                put("message", (p.message + if (p.repeats > 1) "  (×${p.repeats})" else "").take(500))
                put("detail", detailText)
                put("fingerprint", fp)
                put("appVersion", p.appVersion)
                put("deviceId", "android-${Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"}")
                // trim removes the leading or trailing space when the manufacturer or model is
                // empty.
                put("machineName", "${"${Build.MANUFACTURER} ${Build.MODEL}".trim()} · Android ${Build.VERSION.RELEASE}".take(100))
                put("screen", p.screen)
                put("operation", p.operation)
                put("wasOffline", p.network == "offline")
                put("occurredAt", iso.format(java.util.Date(p.at)))
                put("clientEventId", p.id)
                // Ids of zero or below are treated as no user and left out.
                if (uid != null && uid > 0) put("userId", uid)
                if (sch != null && sch > 0) put("schoolId", sch)
                if (!name.isNullOrBlank()) put("username", name.take(100))
            })
        }

        runCatching {
            val body = arr.toString()
                .toRequestBody("application/json".toMediaType())
            val request = Request.Builder()
                .url(ApiConfig.BASE_URL + "api/ClientError/batch")
                // The report should not record the report itself.
                .header("X-Problem-Skip", "1")
                .method("POST", body)
                .build()
            client.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) {
                    Log.w("ProblemLog", "refused: HTTP ${resp.code}")
                    // Returns from sendPending; a refused batch stays unsent and goes with a later
                    // send.
                    return
                }
            }
            val ids = batch.map { it.id }.toSet()
            val now = System.currentTimeMillis()
            mutex.withLock {
                // Only the ids that were in the accepted batch are marked, so items added
                // meanwhile stay pending.
                _items.value = _items.value.map { if (it.id in ids) it.copy(sentAt = now) else it }
                save()
            }
            if (_items.value.count { !it.sent && it.kind != "crash" } > 0) { delay(2000); sendPending() }
        }.onFailure {
            // Not sent; it stays local and goes with a later send.
            Log.w("ProblemLog", "not sent yet: ${it.message}")
        }
    }

    // ,------- storage ---------------------------------------

    private fun load() {
        if (loaded) return
        // Set before reading, so a missing, unreadable or corrupt file gives an empty list once
        // and is not read again; the next save replaces it.
        loaded = true
        _items.value = trim(runCatching {
            val f = java.io.File(app.filesDir, FILE)
            if (!f.exists()) return@runCatching emptyList<Problem>()
            val arr = org.json.JSONArray(f.readText())
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                Problem(
                    id = o.getString("id"), at = o.getLong("at"),
                    kind = o.optString("kind", "app"),
                    screen = o.optString("screen", "App"),
                    operation = o.optString("operation", ""),
                    message = o.optString("message", ""),
                    detail = o.optString("detail").ifEmpty { null },
                    httpStatus = if (o.has("http")) o.optInt("http") else null,
                    network = o.optString("network", "other"),
                    appVersion = o.optString("v", ""),
                    repeats = o.optInt("repeats", 1),
                    sentAt = if (o.has("sentAt")) o.optLong("sentAt") else null,
                )
            }
        }.getOrDefault(emptyList()))
    }

    private fun save() {
        runCatching {
            val arr = org.json.JSONArray()
            _items.value.forEach { p ->
                arr.put(org.json.JSONObject().apply {
                    // Short keys such as "http" and "v" must match the names read in load.
                    put("id", p.id); put("at", p.at); put("kind", p.kind)
                    put("screen", p.screen); put("operation", p.operation)
                    put("message", p.message); p.detail?.let { put("detail", it) }
                    p.httpStatus?.let { put("http", it) }
                    p.sentAt?.let { put("sentAt", it) }
                    put("network", p.network); put("v", p.appVersion)
                    put("repeats", p.repeats)
                })
            }
            val f = java.io.File(app.filesDir, FILE)
            val tmp = java.io.File(app.filesDir, "$FILE.tmp")
            // Written to a temporary file first so a failure mid-write leaves the previous file
            // whole; if the rename does not replace the target, the old file is deleted and the
            // rename tried again.
            tmp.writeText(arr.toString())
            if (!tmp.renameTo(f)) { f.delete(); tmp.renameTo(f) }
        }.onFailure { Log.w("ProblemLog", "save failed: ${it.message}") }
    }

    /**
     * Relies on the list being newest first: the last sent entry is the oldest sent one, and
     * dropLast removes the oldest entry. Sent entries older than KEEP_MS (604,800,000 ms, seven
     * days) are dropped; then while more than CAP (200) remain, sent ones go before any unsent
     * one.
     */
    private fun trim(list: List<Problem>): List<Problem> {
        // Sent problems are kept for a week; unsent ones stay until sent.
        val cutoff = System.currentTimeMillis() - KEEP_MS
        var r = list.filter { it.sentAt == null || it.sentAt > cutoff }
        while (r.size > CAP) {
            // Drop the oldest sent one first, else the oldest one.
            val oldSent = r.lastOrNull { it.sent }
            r = if (oldSent != null) r - oldSent else r.dropLast(1)
        }
        return r
    }
}
