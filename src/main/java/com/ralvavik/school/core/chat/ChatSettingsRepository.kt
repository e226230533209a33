package com.ralvavik.school.core.chat

import android.util.Log
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Reads / writes per-conversation chat settings (forwarding guard,
 * welcome message and who may post) through [ChatSettingsApi] and keeps
 * a reactive in-memory cache keyed on (context, entityId).
 *
 * Thread-safe via [ConcurrentHashMap]. [clear] drops all cached settings.
 */
@Singleton
class ChatSettingsRepository @Inject constructor(
    private val api: ChatSettingsApi,
    private val session: SessionManager,
) {

    private companion object {
        const val TAG = "ChatSettings"
    }

    private val flows = ConcurrentHashMap<String, MutableStateFlow<ChatSettings?>>()

    /**
     * Context is lowercased so "Group" and "group" share one entry, e.g. ("Group", 5) gives
     * "group:5".
     */
    private fun key(context: String, entityId: Int): String =
        "${context.lowercase()}:$entityId"

    private fun flow(context: String, entityId: Int): MutableStateFlow<ChatSettings?> =
        flows.getOrPut(key(context, entityId)) { MutableStateFlow(null) }

    /** Stable + per-conversation. Emits `null` until the first fetch/set. */
    fun observe(context: String, entityId: Int): StateFlow<ChatSettings?> =
        flow(context, entityId).asStateFlow()

    /**
     * Reads the map directly rather than through flow(), so a lookup never creates an entry;
     * unknown pairs give null.
     */
    fun current(context: String, entityId: Int): ChatSettings? =
        flows[key(context, entityId)]?.value

    /**
     * Fetch settings from the server and emit into the reactive flow.
     * On failure we return the error without touching the cached value.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun get(context: String, entityId: Int): ApiResult<ChatSettings> {
        return try {
            val res = api.get(context = context.lowercase(), entityId = entityId)
            if (!res.success) {
                ApiResult.Error(message = res.message ?: "Failed to load chat settings")
            } else {
                val settings = ChatSettings(
                    restrictForwarding = res.data?.restrictForwarding ?: false,
                    welcomeMessage     = res.data?.welcomeMessage?.takeIf { it.isNotBlank() },
                    // Without data, groups default to "only admins can post"
                    // and other contexts to "anyone can post".
                    onlyAdminsPost     = res.data?.onlyAdminsPost ?: (context.lowercase() == "group"),
                )
                // Only a successful response replaces the cache; error paths return without
                // writing.
                flow(context, entityId).value = settings
                ApiResult.Success(settings)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "get failed: ${e.message}")
            ApiResult.Error(message = e.message ?: "Network error")
        }
    }

    /**
     * Save a change and emit optimistically into the local flow. The
     * previous value is restored if the call fails or is rejected.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun set(
        context: String,
        entityId: Int,
        restrictForwarding: Boolean,
        welcomeMessage: String?,
        onlyAdminsPost: Boolean? = null,
    ): ApiResult<Unit> {
        // Checked before the optimistic write, so a logged-out call leaves the cache untouched.
        val userId = session.currentUser()?.id
            ?: return ApiResult.Error(message = "Not logged in")

        // prior is captured before the optimistic write so both failure paths can restore it.
        val flow = flow(context, entityId)
        val prior = flow.value
        // Optimistic update so the switch / composer flips instantly.
        flow.value = ChatSettings(
            restrictForwarding = restrictForwarding,
            welcomeMessage = welcomeMessage?.takeIf { it.isNotBlank() },
            onlyAdminsPost = onlyAdminsPost
                ?: prior?.onlyAdminsPost
                ?: (context.lowercase() == "group"),
        )

        return try {
            // onlyAdminsPost is sent as given, including null when the caller left it out.
            val res = api.set(
                SetChatSettingsRequest(
                    context            = context.lowercase(),
                    entityId           = entityId,
                    userId             = userId,
                    restrictForwarding = restrictForwarding,
                    welcomeMessage     = welcomeMessage?.trim(),
                    onlyAdminsPost     = onlyAdminsPost,
                )
            )
            if (!res.success) {
                // Rollback on server-side rejection so the UI doesn't lie.
                flow.value = prior
                ApiResult.Error(message = res.message ?: "Update failed")
            } else {
                ApiResult.Success(Unit)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Thrown errors roll back the same way as a rejected response.
            flow.value = prior
            ApiResult.Error(message = e.message ?: "Network error")
        }
    }

    /**
     * Apply a settings update event to the cache. Ignored for
     * non-positive entity ids.
     */
    fun onEvent(
        context: String,
        entityId: Int,
        restrictForwarding: Boolean,
        welcomeMessage: String?,
        onlyAdminsPost: Boolean? = null,
    ) {
        if (entityId <= 0) return
        // An event without onlyAdminsPost keeps the cached value rather than resetting it.
        val prior = flow(context, entityId).value
        flow(context, entityId).value = ChatSettings(
            restrictForwarding = restrictForwarding,
            welcomeMessage = welcomeMessage?.takeIf { it.isNotBlank() },
            onlyAdminsPost = onlyAdminsPost
                ?: prior?.onlyAdminsPost
                ?: (context.lowercase() == "group"),
        )
    }

    /** Drop all cached settings. */
    fun clear() {
        // Each flow is nulled before removal so collectors already holding it see the settings
        // vanish; later calls get fresh flows.
        flows.values.forEach { it.value = null }
        flows.clear()
    }
}
