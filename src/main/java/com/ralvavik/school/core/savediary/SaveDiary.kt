/*
 * Keeps a diary of JSON lines per user, in memory and in a file under the app's files directory,
 * and uploads the unsent lines in batches. add and fillShown change the list under a mutex on a
 * one-at-a-time IO scope. Each loads the file on first use and saves after the change. Uploads go
 * through scheduleSend, which fires 5s after an add and every 5 minutes once start runs.
 * sendPending posts up to 200 of the current user's lines and, on success, stamps them with _sent.
 * init must come first: add and fillShown return early until app is set, and sending needs http.
 */
package com.ralvavik.school.core.savediary

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.core.perf.PerfReporter
import java.io.File
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

// سجلّات لكل يوزر (_user)، إرسال حتى ٢٠٠ سطر بالدفعة،
// أقصى ١٥٠٠ سطر + ٣٠ يوم، كاش محلي يبقى.
// الإرسال: نبضة كل ٥ دقايق + ٥ث بعد الإضافة.
object SaveDiary {

    /** يوزر الإرسال الحالي؛ لا يوزر (≤ ٠) = ما يُرسل. */
    var userId: suspend () -> Int = { 0 }

    private lateinit var app: Context
    /**
     * Stays null until init; scheduleSend and sendPending do nothing while it is null.
     */
    private var http: OkHttpClient? = null

    fun init(context: Context, httpClient: OkHttpClient, currentUser: suspend () -> Int) {
        app = context.applicationContext
        http = httpClient
        userId = currentUser
        scope.launch { mutex.withLock { load() } }
    }

    fun start() {
        scope.launch {
            // A zero delay gets past the open-pause check in scheduleSend, so the pulse launches a
            // send even while a 5s pause is waiting.
            while (true) { delay(300_000L); scheduleSend(0L) }
        }
    }

    /** يعبّي «shown» لأول سطر غير مُرسل بنفس الرقم والنوع وما عنده shown بعد. */
    fun fillShown(clientRequestId: String?, kind: String?, shown: String) {
        if (!::app.isInitialized || clientRequestId.isNullOrBlank() || shown.isBlank()) return
        scope.launch {
            mutex.withLock {
                load()
                // Only the first matching line is filled; the flag stops later duplicates from
                // also getting shown.
                var done = false
                _lines.value = _lines.value.map { l ->
                    if (!done && !l.has("_sent") &&
                        l.optString("clientRequestId") == clientRequestId &&
                        l.optString("kind") == kind &&
                        l.optString("shown").isNullOrEmpty()) {
                        done = true
                        // Copies the line so the object held by the previous list value is not
                        // changed in place.
                        JSONObject(l.toString()).apply {
                            put("shown", shown.take(300)); put("shownAt", nowIso())
                        }
                    } else l
                }
                // Writes to disk only when a line actually matched.
                if (done) save()
            }
        }
    }

    /** يضيف سطر. no-op قبل ما يتهيّا. يُحفظ فوراً ويُرسل بعد هدنة ٥ث. */
    fun add(line: JSONObject, uid: Int) {
        if (!::app.isInitialized) return
        // Stamps the caller's object; _at drives the 30-day cutoff in trim and is part of the key
        // that marks lines sent.
        runCatching { line.put("_user", uid).put("_at", System.currentTimeMillis()) }
        val cid = line.optString("clientRequestId")
        val kind = line.optString("kind")
        scope.launch {
            mutex.withLock {
                load()
                // سيف واحد = سطر واحد — نظف أي سطر غير مُرسل لنفس الرقم والنوع.
                val base = _lines.value.filterNot {
                    !it.has("_sent") &&
                    it.optString("clientRequestId") == cid &&
                    (it.optString("kind") == kind)
                }
                // New lines go to the front, so the list runs newest first and trim's end-based
                // removals hit the oldest lines.
                _lines.value = trim(listOf(line) + base)
                save()
            }
            // Runs after the lock is released, so the send never waits on this add.
            scheduleSend(5000L)
        }
    }

    fun appState(): String = runCatching {
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) "foreground"
        else "background"
    }.getOrDefault("background")

    /**
     * Maps PerfReporter's label; "none" makes sendPending skip the upload.
     */
    fun network(): String = when (PerfReporter.network()) {
        "wifi" -> "wifi"
        "none" -> "none"
        "cellular" -> "cell"
        else -> "other"
    }

    /**
     * One task runs at a time. The mutex still guards the list because launched blocks can
     * interleave at suspension points such as delay.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    private val mutex = Mutex()

    private val _lines = MutableStateFlow<List<JSONObject>>(emptyList())
    val lines = _lines.asStateFlow()

    /**
     * Set before reading, so a failed read leaves an empty list and is not retried.
     */
    private var loaded = false
    private var sendJob: Job? = null

    fun nowIso(): String = OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString()

    /** يُقص: آخر ٣٠ يوم، وأقصى ١٥٠٠ سطر — والديكي يمسح الأقدم المُرسل أوّل، ثم غير المُرسل. */
    private fun trim(list: List<JSONObject>): List<JSONObject> {
        // 30 days is 2,592,000,000 ms. A line without _at reads as 0 and is dropped.
        val cutoff = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000
        var v = list.filter { it.optLong("_at") > cutoff }
        while (v.size > 1500) {
            // With 1502 lines, two passes each remove the sent line nearest the end. Only when
            // none is sent do they drop the last, oldest lines.
            val i = v.indexOfLast { it.has("_sent") }
            v = if (i >= 0) v - v[i] else v.dropLast(1)
        }
        return v
    }

    private fun load() {
        if (loaded) return
        loaded = true
        // An unreadable or malformed file counts as empty.
        _lines.value = trim(runCatching {
            val f = File(app.filesDir, "save-diary.json")
            if (!f.exists()) emptyList() else {
                val a = JSONArray(f.readText()); (0 until a.length()).mapNotNull { a.optJSONObject(it) }
            }
        }.getOrDefault(emptyList()))
    }

    /** كتابة ذرّية: ملف مؤقّت ثم تبديل — يمنع ضياع الملف لو طاح البروسس وقت الكتابة. */
    private fun save() {
        runCatching {
            val a = JSONArray(); _lines.value.forEach { a.put(it) }
            val f = File(app.filesDir, "save-diary.json"); val t = File(app.filesDir, "save-diary.json.tmp")
            // If the rename fails, the old file is deleted and the rename is tried once more.
            t.writeText(a.toString()); if (!t.renameTo(f)) { f.delete(); t.renameTo(f) }
        }.onFailure { Log.d("SaveDiary", "save failed: ${it.message}") }
    }

    fun scheduleSend(delayMs: Long) {
        if (http == null) return
        val j = sendJob
        // A positive delay never restarts an open pause, so several adds within 5s share one send.
        if (j != null && j.isActive && delayMs > 0) return // هدنة فاتحة — لا تمدّدها بكل سيف
        sendJob = scope.launch {
            if (delayMs > 0) delay(delayMs)
            sendPending()
        }
    }

    /**
     * يجمّع ما لم يُرسل لليوزر الحالي (أقصى ٢٠٠ سطر) ويدفعه.
     * فشل الشبكة = سكوت: يبقى بالكاش ويعاد المحاولة في النبضة الجاية.
     */
    private suspend fun sendPending() {
        val client = http ?: return
        if (network() == "none") return
        // A throwing userId or an id of 0 or less skips the upload; the lines stay cached.
        val uid = runCatching { userId() }.getOrNull() ?: return
        if (uid <= 0) return
        val batch = mutex.withLock {
            load()
            // Lines of other users stay unsent until their user is current.
            _lines.value.filter { !it.has("_sent") && it.optInt("_user") == uid }
                .take(200)
        }
        if (batch.isEmpty()) return
        val arr = JSONArray()
        batch.forEach { l ->
            val o = JSONObject()
            // Keys starting with an underscore (_user, _at, _sent) are internal and are not
            // uploaded.
            l.keys().forEach { k -> if (!k.startsWith("_")) o.put(k, l.get(k)) }
            arr.put(o)
        }
        val body = JSONObject()
            .put("platform", "android")
            .put("appVersion", "2.6.2 (172)".take(20))
            .put("deviceModel", "${Build.MANUFACTURER} ${Build.MODEL}".trim().take(60))
            .put("lines", arr)
        val ok = runCatching {
            val req = Request.Builder()
                .url(ApiConfig.BASE_URL + "api/SaveDiary/batch")
                .header("X-Problem-Skip", "1")
                .method("POST", body.toString().toRequestBody("application/json".toMediaType()))
                .build()
            client.newCall(req).execute().use { r ->
                r.isSuccessful && JSONObject(r.body?.string().orEmpty().ifBlank { "{}" })
                    .optBoolean("success", false)
            }
        }.onFailure { Log.d("SaveDiary", "not sent yet: ${it.message}") }.getOrDefault(false)
        if (!ok) return
        // علّم ما تجمّع يوم نجح بس — اللي تسجّل وقت الرفعة لا يُمسّ.
        val key = batch.map { it.optString("clientRequestId") + "|" + it.optString("kind") + "|" + it.optLong("_at") }.toSet()
        val now = System.currentTimeMillis()
        mutex.withLock {
            _lines.value = _lines.value.map { l ->
                val lk = l.optString("clientRequestId") + "|" + l.optString("kind") + "|" + l.optLong("_at")
                if (lk in key) JSONObject(l.toString()).put("_sent", now) else l
            }
            save()
        }
        // لو بقي غير مُرسل (فاقت أكثر من ٢٠٠) أعد الدُفعة طوعاً بعد هدنة قصيرة.
        if (_lines.value.count { !it.has("_sent") && it.optInt("_user") == uid } > 0) {
            // Clears the slot when it holds this running job; otherwise the still-active job would
            // make scheduleSend skip the follow-up batch.
            if (sendJob == currentCoroutineContext()[Job]) sendJob = null
            scheduleSend(2_000L)
        }
    }

}
