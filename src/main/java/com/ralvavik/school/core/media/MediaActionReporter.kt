/*
 * Posts a JSON record of a media action's outcome to BASE_URL plus /api/MediaEvent as a
 * fire-and-forget call. The OkHttpClient is taken from the Hilt ImageLoaderEntryPoint. The
 * SupervisorJob keeps one failed report from cancelling others. runCatching swallows every error,
 * so callers never learn whether a report was sent.
 */
package com.ralvavik.school.core.media

import android.content.Context
import android.os.Build
import com.ralvavik.school.SchoolApp
import com.ralvavik.school.config.ApiConfig
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object MediaActionReporter {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun report(
        context: Context,
        url: String,
        action: String,
        ok: Boolean,
        error: String?,
        bytes: Long?,
        fromCache: Boolean,
        ms: Long,
    ) {
        // Only absolute http(s) URLs or server /uploads/ paths are reported; all others are
        // dropped silently.
        if (!url.startsWith("http") && !url.startsWith("/uploads/")) return
        // Only the application context is captured, so the coroutine does not hold an Activity
        // alive.
        val app = context.applicationContext
        scope.launch {
            runCatching {
                val client = EntryPointAccessors
                    .fromApplication(app, SchoolApp.ImageLoaderEntryPoint::class.java)
                    .okHttpClient()
                val body = JSONObject().apply {
                    put("url", url)
                    put("action", action)
                    put("ok", ok)
                    if (error != null) put("error", error.take(250))
                    if (bytes != null) put("bytes", bytes)
                    put("fromCache", fromCache)
                    // Clamps the duration to the Int range, so for example −5 is sent as 0.
                    put("ms", ms.coerceIn(0, Int.MAX_VALUE.toLong()))
                    put("device", "Android ${Build.VERSION.RELEASE} ${Build.MODEL}")
                }
                val request = Request.Builder()
                    .url(ApiConfig.BASE_URL.trimEnd('/') + "/api/MediaEvent")
                    .post(body.toString().toRequestBody(json))
                    .build()
                // The response body is never read; closing it releases the connection.
                client.newCall(request).execute().close()
            }
        }
    }

    private val json = "application/json".toMediaType()
}
