/*
 * Captures uncaught exceptions into JSON files under the app's files directory and later uploads
 * them in one batch. install() wraps the previous default handler so that save() runs first.
 * save() stops writing once the directory holds MAX_FILES entries, and records the root cause, a
 * hashed fingerprint and the full trace. sendPending() reads every .json file, adds device and
 * optional user fields to each, posts the array, and deletes the files only on an HTTP success.
 * The files in the directory are the only state shared between the crash path and the upload path.
 */
package com.ralvavik.school.core.crash

import android.content.Context
import android.os.Build
import android.util.Log
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.session.DeviceInfo
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Last-resort crash capture for the Android app.
 *
 * The global handler writes a small JSON report to [DIR] and then hands
 * control to whatever handler was installed before (so the process still
 * dies and the system crash dialog still shows). [sendPending] uploads
 * the saved reports to the `api/ClientError/batch` endpoint.
 */
object CrashReporter {

    private const val TAG = "CrashReporter"
    private const val DIR = "crash-reports"
    private const val MAX_FILES = 20

    /** Installs the global crash handler, chaining to the previous one. */
    fun install(context: Context) {
        // The application context is kept because the handler lives for the whole process.
        val app = context.applicationContext
        // Read before replacing; if it is null, nothing runs after the report is saved.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            try {
                save(app, thread, error)
            } catch (ignored: Throwable) {
                // Never let reporting itself blow up the real crash.
            }
            previous?.uncaughtException(thread, error)
        }
    }

    private fun save(app: Context, thread: Thread, error: Throwable) {
        val dir = File(app.filesDir, DIR).apply { mkdirs() }
        // Any file in the directory counts toward the limit. Once 20 exist, later crashes are
        // dropped until sendPending deletes them.
        if ((dir.list()?.size ?: 0) >= MAX_FILES) return // don't grow without bound

        // The detail holds the outer error's full trace, including its causes, while message,
        // source and fingerprint describe only the root.
        val trace = StringWriter().also { error.printStackTrace(PrintWriter(it)) }.toString()
        // Follows cause links to the deepest one. For a RuntimeException wrapping an IOException,
        // source becomes java.io.IOException.
        val root = generateSequence(error) { it.cause }.last()
        val json = JSONObject()
            .put("occurredAt", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date()))
            .put("source", root.javaClass.name.take(200))
            .put("message", "${root.javaClass.simpleName}: ${root.message.orEmpty()}".take(500))
            .put("detail", "thread: ${thread.name}\n$trace".take(12000))
            .put("fingerprint", fingerprint(root))
            .put("appVersion", DeviceInfo.appVersion())
            .put("clientEventId", UUID.randomUUID().toString())
        // Names are epoch milliseconds, so sorting by name in sendPending puts them in write
        // order.
        File(dir, "${System.currentTimeMillis()}.json").writeText(json.toString())
    }

    /** Stable signature for grouping a crash: type + first app-frames. */
    private fun fingerprint(error: Throwable): String {
        // App frames are preferred, all frames are used if there are none, and at most five are
        // kept.
        val frames = error.stackTrace
            .filter { it.className.startsWith("com.ralvavik") }
            .ifEmpty { error.stackTrace.toList() }
            .take(5)
            .joinToString("|") { "${it.className}.${it.methodName}" }
        val sig = error.javaClass.name + "|" + frames
        val digest = MessageDigest.getInstance("SHA-1").digest(sig.toByteArray())
        // SHA-1 gives 20 bytes, which is 40 hex characters, cut to the first 32.
        return digest.joinToString("") { "%02x".format(it) }.take(32)
    }

    /** Uploads saved reports and deletes them once the server accepts them. */
    suspend fun sendPending(context: Context, http: OkHttpClient, userId: Int?, schoolId: Int?, username: String?) {
        withContext(Dispatchers.IO) {
            val dir = File(context.applicationContext.filesDir, DIR)
            // listFiles returns null when the directory does not exist, which ends the upload.
            val files = dir.listFiles { f -> f.name.endsWith(".json") }?.sortedBy { it.name } ?: return@withContext
            if (files.isEmpty()) return@withContext
            try {
                val batch = JSONArray()
                files.forEach { f ->
                    val obj = runCatching { JSONObject(f.readText()) }.getOrNull() ?: return@forEach
                    obj.put("clientType", "Android")
                        .put("severity", "Crash")
                        .put("deviceId", DeviceInfo.id(context))
                        .put("machineName", "${DeviceInfo.model()} · Android ${Build.VERSION.RELEASE}".take(100))
                        .put("screen", "App").put("operation", "App")
                        .put("wasOffline", false)
                    // Ids are attached only when they are positive.
                    if (userId != null && userId > 0) obj.put("userId", userId)
                    if (schoolId != null && schoolId > 0) obj.put("schoolId", schoolId)
                    if (!username.isNullOrBlank()) obj.put("username", username.take(100))
                    batch.put(obj)
                }
                // If no file parsed, all of them are deleted without a network call.
                if (batch.length() == 0) { files.forEach { it.delete() }; return@withContext }
                val request = Request.Builder()
                    .url(ApiConfig.BASE_URL + "api/ClientError/batch")
                    .post(batch.toString().toRequestBody("application/json".toMediaType()))
                    .build()
                // execute() blocks, which is why this runs on Dispatchers.IO; use closes the
                // response.
                http.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        files.forEach { it.delete() }
                        Log.i(TAG, "sent ${batch.length()} crash report(s)")
                    } else {
                        // The files stay on disk, so the next sendPending call sends them again.
                        Log.w(TAG, "crash reports refused: HTTP ${response.code}")
                    }
                }
            } catch (e: Throwable) {
                // Files are kept on failure.
                Log.w(TAG, "crash reports not sent yet: ${e.message}")
            }
        }
    }
}
