package com.ralvavik.school.core.perf

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.session.DeviceInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Télémétrie de performance : durée et succès des appels API, temps de démarrage des vidéos. Envoyée par lots à
 * POST api/AppPerf/batch ; une tentative ratée n'est jamais bloquante.
 *
 * Sources de mesure :
 *  - [interceptor] chaque appel API (durée, succès) ; ne mesure pas les envois de fichiers ni la télémétrie.
 *  - [videoStart] temps de démarrage d'une vidéo.
 */
object PerfReporter {
    private const val TAG = "PerfReporter"
    private const val SLOW_MS = 1500          // au-dessus : lent, mesuré toujours
    private const val SAMPLE_FAST = 0.10      // les appels rapides OK ne sont mesurés que pour 10 %
    private const val MAX_QUEUE = 400
    private const val FLUSH_AT = 40

    @Volatile private var app: Context? = null
    @Volatile private var http: OkHttpClient? = null
    @Volatile private var screen: String = "start"
    private val queue = ConcurrentLinkedQueue<JSONObject>()
    private val size = AtomicInteger(0)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val stamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    fun start(context: Context, client: OkHttpClient) {
        // Only the first call takes effect. Later calls keep the first client and start no second
        // flush loop.
        if (app != null) return
        app = context.applicationContext
        http = client
        // Flushes every 60 s for the life of the process, in addition to the size trigger in add.
        scope.launch { while (true) { delay(60_000); flush() } }
    }

    /** Écran en cours : route sans paramètres (≤ 60 car.). */
    fun setScreen(route: String?) { screen = (route ?: "unknown").substringBefore('/').substringBefore('?').take(60) }

    /** Type de réseau actif (wifi / cellular / none / other). */
    fun network(): String = runCatching {
        // Before start there is no context, so the answer is "other". With no active network the
        // answer is "none".
        val cm = app?.getSystemService(ConnectivityManager::class.java) ?: return "other"
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
        when {
            // Ethernet is reported as "wifi".
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "other"
        }
    }.getOrElse { "other" }

    /** Temps de démarrage d'une vidéo (ms). */
    fun videoStart(chat: String, ms: Long, quality: String, source: String, ok: Boolean) {
        add(JSONObject().put("kind", "video_start").put("name", chat.take(80))
            .put("ms", ms.coerceIn(0, 600_000)).put("quality", quality).put("source", source).put("ok", ok))
    }

    /** Intercepteur OkHttp : mesure la durée et le succès. Ignore les appels de télémétrie (pas de boucle). */
    val interceptor = Interceptor { chain ->
        val req = chain.request()
        val path = req.url.encodedPath
        // Ne jamais mesurer la métrique elle-même (télémétrie → API → re-télémétrie), ni les envois de fichiers.
        if (!path.startsWith("/api/") || path.contains("/AppPerf") || path.contains("/ClientError")
            || path.contains("upload", ignoreCase = true) || path.contains("/ChunkUpload")
        ) return@Interceptor chain.proceed(req)

        // A call that throws is recorded as not ok and then rethrown, so the caller still sees the
        // exception.
        val t0 = System.nanoTime()
        val resp = try {
            chain.proceed(req)
        } catch (e: Exception) {
            val ms = (System.nanoTime() - t0) / 1_000_000
            record(req, ms, false)
            throw e
        }
        val ms = (System.nanoTime() - t0) / 1_000_000
        record(req, ms, resp.isSuccessful)
        resp
    }

    private fun record(req: Request, ms: Long, ok: Boolean) {
        // Calls of 1500 ms or more, and failed calls, are always kept. Fast successes are kept in
        // about 10 % of cases.
        if (ms < SLOW_MS && ok && Random.nextDouble() > SAMPLE_FAST) return
        // Masquer les identifiants dans le chemin (GET /api/chat/12 → GET /api/chat/{id}) : segments tout en
        // chiffres, ou longs (≥ 24 car.) contenant un chiffre.
        val shape = req.url.encodedPath.split('/').joinToString("/") { seg -> if (seg.isNotEmpty() && (seg.all { it.isDigit() } || (seg.length >= 24 && seg.any { c -> c.isDigit() }))) "{id}" else seg }
        // Names are cut to 80 chars and durations clamped to 0..600000 ms, in video events too.
        add(JSONObject().put("kind", "api").put("name", "${req.method} $shape".take(80)).put("ms", ms.coerceIn(0, 600_000)).put("ok", ok))
    }

    private fun add(e: JSONObject) {
        // Before start, or once 400 events are waiting, new events are dropped instead of queued.
        if (app == null || size.get() >= MAX_QUEUE) return
        e.put("at", synchronized(stamp) { stamp.format(Date()) }).put("screen", screen).put("network", network())
        queue.add(e); size.incrementAndGet()
        // At 40 waiting events an extra flush is launched, in addition to the 60-second loop.
        if (size.get() >= FLUSH_AT) scope.launch { flush() }
    }

    private fun flush() {
        val client = http ?: return
        if (size.get() == 0) return
        val arr = JSONArray()
        // At most 200 events per batch. The rest wait for the next flush, so 450 queued events
        // need three flushes.
        while (arr.length() < 200) { val e = queue.poll() ?: break; size.decrementAndGet(); arr.put(e) }
        if (arr.length() == 0) return

        val payload = JSONObject().put("platform", "android").put("appVersion", DeviceInfo.appVersion()).put("events", arr)
        try {
            val req = Request.Builder()
                .url(ApiConfig.BASE_URL + "api/AppPerf/batch")
                .post(payload.toString().toRequestBody("application/json".toMediaType()))
                .build()
            // execute() blocks, which is why flush only runs in the IO scope.
            client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) Log.d(TAG, "refused HTTP ${resp.code}")
                // En cas d'échec, le lot est abandonné.
            }
        } catch (e: Throwable) { Log.d(TAG, "not sent: ${e.message}") }
    }
}
