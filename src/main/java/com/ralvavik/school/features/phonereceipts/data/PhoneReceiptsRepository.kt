/*
 * Wraps the Retrofit-created PhoneReceiptsApi and turns each response into a PrAnswer through
 * call. call takes the serializer for the expected data and a suspend block that performs the
 * request. It reads a success/code/message envelope first, then decodes the data field. The
 * request blocks in this package build these blocks from api. context supplies lazily computed
 * device and version strings, and the shared lenient json instance decodes every envelope and
 * payload.
 */
package com.ralvavik.school.features.phonereceipts.data

import android.content.Context
import android.provider.Settings
import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Tolerant parser shared by the package: unknown keys are skipped. With coerceInputValues, a null
 * or unknown enum value for a non-nullable field that has a default falls back to that default
 * instead of failing.
 */
val json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
}

class PhoneReceiptsRepository(
    retrofit: Retrofit,
    val context: Context,
) {

    val api = retrofit.create(PhoneReceiptsApi::class.java)

    /**
     * Computed once on first use. A null ANDROID_ID gives "android-unknown", and an exception
     * while reading it gives plain "android".
     */
    val deviceId: String by lazy {
        runCatching {
            val android = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            "android-${android ?: "unknown"}"
        }.getOrDefault("android")
    }

    /**
     * Formatted like "Android 1.2 (34)" from versionName and versionCode. If the package lookup
     * throws, the value is just "Android".
     */
    val appVersion: String by lazy {
        runCatching {
            val pkg = context.packageManager.getPackageInfo(context.packageName, 0)
            "Android ${pkg.versionName} (${pkg.versionCode})"
        }.getOrDefault("Android")
    }

    /**
     * Un appel : 404/405 → [PrAnswer.NotAvailable] ; enveloppe `success = false` →
     * [PrAnswer.Refused] ; succès HTTP → `data` décodé via [decoder] ([PrAnswer.Ok], sinon
     * [PrAnswer.Failed]) ; autre 4xx → [PrAnswer.Refused] ; le reste → [PrAnswer.Failed].
     * L'enveloppe est lue du corps, ou à défaut de l'error body. Les erreurs donnent
     * [PrAnswer.Failed] ; seule l'annulation est relancée.
     */
    suspend fun <Dto> call(decoder: KSerializer<Dto>, block: suspend () -> Response<JsonElement>): PrAnswer {
        return try {
            val response = block()
            val raw = response.raw()
            // The error body is used only when body() is null. A blank or unparsable error body
            // leaves body null, so no envelope is read and the outcome rests on the HTTP code
            // alone.
            val body = response.body()
                ?: response.errorBody()?.string()?.takeIf { it.isNotBlank() }?.let { raw ->
                    runCatching { json.parseToJsonElement(raw) }.getOrNull()
                }
            // Only a JSON object can carry the envelope. Arrays, primitives, or an object that
            // fails PrEnvelope decoding give a null envelope rather than an exception.
            val envelope = (body as? JsonObject)?.let {
                runCatching { json.decodeFromJsonElement<PrEnvelope>(it) }.getOrNull()
            }
            when {
                // Checked first, so a missing endpoint stays NotAvailable even when its body holds
                // a success=false envelope.
                raw.code == 404 || raw.code == 405 -> PrAnswer.NotAvailable
                // Precedes the success check, so a 200 whose envelope says success=false becomes
                // Refused, not Ok.
                envelope != null && envelope.success == false ->
                    PrAnswer.Refused(envelope.code, envelope.message)
                raw.isSuccessful -> {
                    val data = (body as? JsonObject)?.get("data")
                    val dto = data?.let {
                        runCatching { json.decodeFromJsonElement(decoder, it) }
                            .onFailure { t -> Log.w(TAG, "read failed", t) }
                            .getOrNull()
                    }
                    // A 2xx with no data key, or with data that fails decoding, ends as Failed.
                    dto?.let { PrAnswer.Ok(it) } ?: PrAnswer.Failed
                }
                // Any remaining 4xx maps to Refused, with null code and message when no envelope
                // was read.
                raw.code in 400..499 -> PrAnswer.Refused(envelope?.code, envelope?.message)
                else -> PrAnswer.Failed
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being swallowed by the
            // general Exception catch below.
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "call failed: ${e.message}")
            PrAnswer.Failed
        }
    }

    private companion object {
        const val TAG = "PhoneReceipts"
    }
}
