/*
 * Resolves a two-letter target language from the user's translation setting or the app language,
 * and translates chat message text through the API. Successful translations are kept in an
 * in-memory map that cached() reads synchronously and clear() empties. translate() trims the
 * input, checks the map, calls the API, and turns the response envelope or any non-cancellation
 * exception into an ApiResult.
 */
package com.ralvavik.school.core.chat

import com.ralvavik.school.core.media.MediaSettings
import com.ralvavik.school.localization.Translator
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException

/**
 * Translates chat messages through [TranslateApi].
 *
 * Successful results are memoized in a process-lifetime ConcurrentHashMap
 * keyed by (context, messageId, targetLang).
 */
@Singleton
class TranslationRepository @Inject constructor(
    private val api: TranslateApi,
    private val translator: Translator,
    private val mediaSettings: MediaSettings,
) {
    /**
     * Entries are only ever added for positive message ids, and only after a successful, non-empty
     * translation.
     */
    private val memo = ConcurrentHashMap<String, String>() // "context:messageId:targetLang" -> text

    /** Pick the translation target for new translates: the user's
     *  preference setting (defaults to current app language). */
    fun targetLang(): String {
        val pref = mediaSettings.translationTarget.value
        // A blank setting or the literal "auto" falls back to the translator's current language.
        val raw = if (pref.isBlank() || pref == "auto") {
            translator.state.value.currentLang
        } else pref
        // Lowercasing and keeping two characters turns "pt-BR" into "pt"; a blank result becomes
        // "en".
        return raw.lowercase().take(2).ifBlank { "en" }
    }

    /** Synchronous cache lookup. */
    fun cached(context: String, messageId: Int, targetLang: String = targetLang()): String? {
        // Ids of zero or below are never stored, so a lookup for them can only miss.
        if (messageId <= 0) return null
        return memo["$context:$messageId:$targetLang"]
    }

    suspend fun translate(
        context: String,
        messageId: Int,
        text: String,
        targetLang: String = targetLang(),
        sourceLang: String? = null,
    ): com.ralvavik.school.network.ApiResult<String> {
        val src = text.trim()
        // Whitespace-only text fails here without touching the cache or the network.
        if (src.isEmpty()) return com.ralvavik.school.network.ApiResult.Error(message = "Nothing to translate")

        // The key uses context as given, while the request below sends it lowercased.
        val key = "$context:$messageId:$targetLang"
        if (messageId > 0) memo[key]?.let { return com.ralvavik.school.network.ApiResult.Success(it) }

        return try {
            val envelope = api.translate(
                TranslateRequest(
                    context = context.lowercase(),
                    messageId = messageId,
                    text = src,
                    targetLang = targetLang,
                    sourceLang = sourceLang,
                )
            )
            val out = envelope.data?.text?.trim()
            if (envelope.success && !out.isNullOrEmpty()) {
                // Failures and empty outputs are not stored, so a later call for the same key
                // retries the API.
                if (messageId > 0) memo[key] = out
                com.ralvavik.school.network.ApiResult.Success(out)
            } else {
                com.ralvavik.school.network.ApiResult.Error(message = envelope.message ?: "Translation unavailable")
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into an Error
            // result.
            throw e
        } catch (e: Exception) {
            android.util.Log.w(TAG, "translate failed: ${e.message}")
            com.ralvavik.school.network.ApiResult.Error(message = e.message ?: "Network error")
        }
    }

    fun clear() { memo.clear() }

    private companion object { const val TAG = "ChatTranslate" }
}
