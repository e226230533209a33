/*
 * Fetches 30 days of save records from the server and publishes them, with loading and failure
 * flags, as state flows for observers. Callers must assign http first; refresh then runs one
 * request at a time on an IO coroutine, honouring an optional freshness interval. A successful
 * load replaces data and restarts the interval, while a failed one keeps the old list and only
 * raises the failure flag.
 */
package com.ralvavik.school.core.savediary

import android.util.Log
import com.ralvavik.school.config.ApiConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Лента «Мои сохранения» за последние 30 дней: статусы сохранений в журнал,
 * причины отказа и пропажи.
 */
object MySaves {

    /**
     * The server's reply wrapper; its data is used only when success is true.
     */
    @Serializable
    data class Envelope(val success: Boolean = false, val data: Data? = null)

    @Serializable
    data class Data(
        val days: Int = 30,
        val serverTime: String? = null,
        val counts: Counts = Counts(),
        val items: List<Item> = emptyList(),
    )

    @Serializable
    data class Counts(
        val ok: Int = 0, val failed: Int = 0, val refused: Int = 0,
        val missing: Int = 0, val needAttention: Int = 0,
    )

    @Serializable
    data class Item(
        val at: String? = null, val kind: String = "", val status: String = "",
        val resolved: Boolean = false, val needsAttention: Boolean = false,
        val source: String? = null, val result: String? = null, val code: String? = null,
        val message: String? = null, val receipt: String? = null,
        val clientRequestId: String? = null, val sessionId: Int? = null,
        val classGroupId: Int? = null, val className: String? = null,
        val subjectId: Int? = null, val subject: String? = null,
        val date: String? = null, val lessonNumber: Int? = null,
        val startTime: String? = null, val schoolId: Int? = null,
        val schoolName: String? = null, val distance: Int? = null,
    )

    /**
     * With unknown keys ignored and a default on every field, new or absent server fields do not
     * stop decoding.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Until this client is assigned, refresh returns at once and nothing loads.
     */
    @Volatile var http: OkHttpClient? = null

    private val _data = MutableStateFlow<Data?>(null)
    val data: StateFlow<Data?> = _data.asStateFlow()
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    private val _failed = MutableStateFlow(false)
    val failed: StateFlow<Boolean> = _failed.asStateFlow()

    /**
     * Set only after a successful load, so failed attempts never delay the next try.
     */
    @Volatile private var lastLoadMs = 0L

    /** The first load, or a reload once the list is a minute old. */
    fun loadIfNeeded() = refresh(60_000L)

    /**
     * Example: with an interval of 60000 and the last success 45 seconds ago, the call returns if
     * data exists but loads if data is still null; an interval of 0 loads whenever no request is
     * in flight.
     */
    fun refresh(minIntervalMs: Long = 0L) {
        val client = http ?: return
        if (_loading.value) return
        if (minIntervalMs > 0 && System.currentTimeMillis() - lastLoadMs < minIntervalMs && _data.value != null) return
        _loading.value = true
        scope.launch {
            val fetched = runCatching {
                val req = Request.Builder()
                    .url("${ApiConfig.BASE_URL}api/SaveReceipt/mine?days=30")
                    .header("X-Problem-Skip", "1")
                    .get().build()
                client.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) return@runCatching null
                    // A missing or blank body becomes "{}", which decodes with success false and
                    // yields null instead of throwing.
                    val body = resp.body?.string().orEmpty().ifBlank { "{}" }
                    val env = json.decodeFromString(Envelope.serializer(), body)
                    if (env.success) env.data else null
                }
            }.onFailure { Log.d("MySaves", "not loaded: ${it.message}") }.getOrNull()

            // On failure the previous list stays visible.
            if (fetched != null) {
                _data.value = fetched
                lastLoadMs = System.currentTimeMillis()
            }
            // True after a non-2xx status, any exception, or a reply whose success is false.
            _failed.value = fetched == null
            _loading.value = false
        }
    }

    /** Receipt первого успешного сохранения урока с данным sessionId из журнала. */
    fun receiptForSession(data: Data?, sessionId: Int): String? =
        data?.items?.firstOrNull { it.kind.startsWith("lesson") && it.status == "ok" && it.sessionId == sessionId }
            ?.receipt

    /** Строки пользователя userId, ещё не отправленные (без отметки _sent). */
    fun unsentLines(userId: Int): List<JSONObject> =
        SaveDiary.lines.value.filter { !it.has("_sent") && it.optInt("_user") == userId }
}
