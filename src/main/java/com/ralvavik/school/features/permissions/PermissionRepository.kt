package com.ralvavik.school.features.permissions

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException

/**
 * Repository léger : charge les permissions d'un userTypeId + schoolId via l'API,
 * les pousse dans le [PermissionsStore], et expose une API synchrone minimale.
 *
 * Stratégie cache (offline-friendly) :
 *  - On garde en SharedPreferences (clé = "perm:{schoolId}:{userTypeId}", suffixée par
 *    ":u{userId}" si userId > 0) la dernière liste reçue, sérialisée en JSON.
 *  - [primeFromCache] re-hydrate immédiatement le store avec la liste cachée
 *    si le store est vide.
 *  - [loadFor] fetch l'API et met à jour le cache.
 */
@Singleton
class PermissionRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: PermissionApi,
    private val store: PermissionsStore
) {
    /**
     * The file is opened on first cache access, not at injection.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("permissions_cache", Context.MODE_PRIVATE)
    }
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * For example, schoolId 1, userTypeId 3, userId 42 gives "perm:1:3:u42". A userId of 0 or less
     * gives "perm:1:3", which is shared by every such user.
     */
    private fun cacheKey(userTypeId: Int, schoolId: Int, userId: Int): String =
        if (userId > 0) "perm:$schoolId:$userTypeId:u$userId" else "perm:$schoolId:$userTypeId"

    private fun readCached(userTypeId: Int, schoolId: Int, userId: Int): List<Permission>? {
        val key = cacheKey(userTypeId, schoolId, userId)
        val raw = prefs.getString(key, null) ?: return null
        // Unreadable or mismatched JSON returns null, the same as having no cache.
        return runCatching {
            json.decodeFromString(ListSerializer(PermissionDto.serializer()), raw)
        }.getOrNull()?.map { it.toDomain() }
    }

    private fun writeCached(userTypeId: Int, schoolId: Int, userId: Int, dtos: List<PermissionDto>) {
        // Write errors are swallowed. apply() saves in the background.
        runCatching {
            val payload = json.encodeToString(ListSerializer(PermissionDto.serializer()), dtos)
            prefs.edit().putString(cacheKey(userTypeId, schoolId, userId), payload).apply()
        }
    }

    /** À appeler synchrone au bootstrap : pré-remplit le store depuis le cache local. */
    fun primeFromCache(userTypeId: Int, schoolId: Int = 1, userId: Int = 0): Boolean {
        val cached = readCached(userTypeId, schoolId, userId) ?: return false
        // Only an empty store is filled, so a list already in memory wins. It still returns true
        // when a cache exists but was not applied.
        if (store.permissions.value.isEmpty()) store.set(cached)
        return true
    }

    suspend fun loadFor(
        userTypeId: Int,
        schoolId: Int = 1,
        userId: Int = 0
    ): Result<List<Permission>> {
        // Étape 1 : sortie immédiate avec le cache (évite l'écran vide en attendant le réseau)
        primeFromCache(userTypeId, schoolId, userId)

        // The request carries no userId. The userId only picks the cache key.
        return runCatching {
            store.setLoading(true)
            val resp = api.getUserPermissions(
                schoolId = schoolId,
                userTypeId = userTypeId
            )
            val rawList = resp.data.orEmpty()
            // Blank tags are dropped, and the first entry per tag is kept. The result is sorted by
            // name. Cached lists skip these steps.
            val perms = rawList
                .map { it.toDomain() }
                .filter { it.tagName.isNotBlank() }
                .distinctBy { it.tagName }
                .sortedBy { it.permissionName }
            store.set(perms)
            // Persist raw payload so the next app start can prime from cache.
            writeCached(userTypeId, schoolId, userId, rawList)
            store.setLoading(false)
            perms
        }.recoverCatching { e ->
            store.setLoading(false)
            if (e is CancellationException) throw e
            // Réseau KO : on retombe sur le cache local s'il existe, sinon l'échec est renvoyé.
            val cached = readCached(userTypeId, schoolId, userId)
            // A cached empty list counts as a hit and yields success.
            if (cached != null) {
                store.set(cached)
                cached
            } else {
                // The original error is rethrown, so the Result is a failure.
                throw e
            }
        }.onFailure { if (it is CancellationException) throw it }
    }

    /** Vide les permissions du store (le cache local est conservé). */
    fun clear() { store.clear() }
}
