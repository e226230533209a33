package com.ralvavik.school.localization.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Local-first translation repository. Translations are served from Room or a
 * bundled APK asset, and reconciled with the server on demand; a refresh fetches
 * the server map in one request and replaces the cached set for that language.
 *
 * Resolution: a translation already in Room is used instantly; a language Room
 * hasn't seen yet is seeded from a bundled `assets/i18n/<lang>.json` bundle;
 * only a language with no Room rows AND no bundle is fetched from the server.
 */
@Singleton
class TranslationRepository @Inject constructor(
    private val api: TranslationApi,
    private val dao: TranslationDao,
    @ApplicationContext private val context: Context,
    @Named("translationJson") private val json: Json
) {
    private val syncPrefs = context.getSharedPreferences("loc_sync_prefs", Context.MODE_PRIVATE)

    // Minimum age of the last sync before a reconcile with the server is due.
    private val refreshTtlMs = 6L * 60 * 60 * 1000 // 6h

    /**
     * Returns translations for [langCode] from Room if present, otherwise seeds
     * Room from the bundled asset, otherwise pulls once from the server. Call
     * [refreshTranslations] separately to reconcile with the server.
     */
    suspend fun loadTranslations(langCode: String): Map<String, String> {
        val local = dao.getForLanguage(langCode)
        // Any existing row counts as loaded. A partial set is served as is and is not topped up
        // from the bundle.
        if (local.isNotEmpty()) return local.associate { it.key to it.value }
        val bundled = readBundle(langCode)
        // With no bundle, the server is tried. If that also fails, the result is an empty map.
        if (bundled.isEmpty()) return refreshTranslations(langCode)
        // Seeding does not write a sync timestamp, so shouldRefresh stays true until a server
        // refresh succeeds.
        dao.replaceLanguageTranslations(
            langCode,
            bundled.map { TranslationEntity(langCode = langCode, key = it.key, value = it.value) }
        )
        Log.i("TranslationRepo", "seeded $langCode from bundle (${bundled.size} keys)")
        return bundled
    }

    /** True once the cached copy for [langCode] is older than the refresh TTL. */
    fun shouldRefresh(langCode: String): Boolean {
        val last = syncPrefs.getLong(keyLastSync(langCode), 0L)
        // A language never synced reads 0 here, so it is always due. The TTL is 21,600,000 ms, so
        // a sync at 09:00 becomes stale just after 15:00.
        return System.currentTimeMillis() - last > refreshTtlMs
    }

    /**
     * Reconcile [langCode] with the server, but avoid re-downloading the whole
     * map when nothing changed. Fetches the server's content version; if it
     * matches the one persisted for the last stored set, only the sync timestamp
     * is bumped. Otherwise (changed, or the version call failed) falls back to
     * [refreshTranslations] and persists the new version when a non-empty map
     * came back. Returns the map only when it pulled one; empty map means
     * "no full reload happened".
     */
    suspend fun refreshIfChanged(langCode: String): Map<String, String> {
        val remote = try {
            api.getVersion(langCode).data
        } catch (e: Exception) {
            Log.w("TranslationRepo", "version($langCode) unavailable (${e.message}) — falling back to full refresh")
            null
        }
        // A failed or blank version call triggers a full refresh but stores no version, so the
        // next call checks the server again.
        if (remote.isNullOrBlank()) return refreshTranslations(langCode)
        val local = syncPrefs.getString(keyVersion(langCode), null)
        if (remote == local) {
            // Unchanged on the server — keep the cached set, just mark it synced.
            syncPrefs.edit().putLong(keyLastSync(langCode), System.currentTimeMillis()).apply()
            Log.i("TranslationRepo", "version($langCode) unchanged ($remote) — skipping download")
            // An empty map tells the caller to keep the translations it already holds. It does not
            // mean the language has no keys.
            return emptyMap()
        }
        val fresh = refreshTranslations(langCode)
        // The version is stored only after a non-empty result, so an empty reload keeps the old
        // version and the next call retries.
        if (fresh.isNotEmpty()) syncPrefs.edit().putString(keyVersion(langCode), remote).apply()
        return fresh
    }

    /**
     * Fetches the full key→value map for [langCode] from the backend and, on
     * success, replaces the cached set. On a failure the existing cache (or
     * bundle) is returned so the UI keeps working offline. A blank/absent
     * response leaves the cache untouched too.
     */
    suspend fun refreshTranslations(langCode: String): Map<String, String> {
        return try {
            val envelope = api.getTranslations(langCode)
            // success=false is only logged. Any data in the envelope is still stored.
            if (!envelope.success) {
                Log.w("TranslationRepo", "refreshTranslations($langCode) server success=false: ${envelope.message}")
            }
            val fetched = envelope.data.orEmpty()
            // An empty response neither writes Room nor bumps the sync timestamp, so the language
            // stays due for refresh.
            if (fetched.isEmpty()) return entriesOrBundle(langCode, dao.getForLanguage(langCode))

            val rows = fetched.map { dto ->
                TranslationEntity(
                    langCode = langCode,
                    key = dto.key,
                    value = dto.value,
                    category = dto.category
                )
            }
            // Replace the whole language's rows in one call.
            dao.replaceLanguageTranslations(langCode, rows)

            // This runs only after the Room replace returns. If the write throws, the catch serves
            // the previous cache and the timestamp stays old.
            syncPrefs.edit().putLong(keyLastSync(langCode), System.currentTimeMillis()).apply()
            Log.i("TranslationRepo", "refreshTranslations($langCode) loaded ${rows.size} keys")
            // If the server sends a key twice, associate keeps the last value.
            rows.associate { it.key to it.value }
        } catch (e: Exception) {
            Log.w("TranslationRepo", "refreshTranslations($langCode) failed: ${e.message}")
            entriesOrBundle(langCode, dao.getForLanguage(langCode))
        }
    }

    private fun List<TranslationEntity>.asMap(): Map<String, String> = associate { it.key to it.value }

    /**
     * Offline fallback once a fetch yields nothing: prefer whatever Room already
     * held, then the bundled asset.
     */
    private fun entriesOrBundle(
        langCode: String,
        cached: List<TranslationEntity>
    ): Map<String, String> {
        val cachedMap = cached.asMap()
        return if (cachedMap.isEmpty()) readBundle(langCode) else cachedMap
    }

    // ---- Bundled APK asset (assets/i18n/<lang>.json) -------------------------

    /** Reads the bundled translation map for [langCode], or empty if absent/invalid. */
    private fun readBundle(langCode: String): Map<String, String> {
        return try {
            val text = context.assets.open("i18n/$langCode.json")
                .bufferedReader(Charsets.UTF_8)
                .use { it.readText() }
            // Missing files, malformed JSON and non-string values all throw and end up as an empty
            // map.
            json.decodeFromString(MapSerializer(String.serializer(), String.serializer()), text)
        } catch (e: Exception) {
            Log.w("TranslationRepo", "no bundle for $langCode: ${e.message}")
            emptyMap()
        }
    }

    // ---- Sync metadata ---------------------------------------------------

    private fun keyLastSync(lang: String) = "last_sync_$lang"
    private fun keyVersion(lang: String) = "version_$lang"

    // ---- Languages -------------------------------------------------------

    suspend fun loadLanguages(): List<LanguageEntity> {
        val local = dao.listLanguages()
        if (local.isNotEmpty()) return local
        return refreshLanguages()
    }

    suspend fun refreshLanguages(): List<LanguageEntity> {
        return try {
            val envelope = api.getLanguages()
            if (!envelope.success) {
                Log.w("TranslationRepo", "refreshLanguages server success=false: ${envelope.message}")
            }
            val fetched = envelope.data.orEmpty().map { dto ->
                LanguageEntity(
                    code = dto.code,
                    name = dto.name,
                    nativeName = dto.nativeName,
                    direction = dto.direction,
                    flag = dto.flag,
                    isDefault = dto.isDefault,
                    sortOrder = dto.sortOrder
                )
            }
            if (fetched.isNotEmpty()) {
                // An upsert adds or updates rows but never deletes a language the server stopped
                // listing.
                dao.upsertLanguages(fetched)
            }
            Log.i("TranslationRepo", "refreshLanguages loaded ${fetched.size} languages")
            // An empty server list falls back to what Room already holds.
            fetched.ifEmpty { dao.listLanguages() }
        } catch (e: Exception) {
            Log.w("TranslationRepo", "refreshLanguages failed: ${e.message}")
            dao.listLanguages()
        }
    }
}
