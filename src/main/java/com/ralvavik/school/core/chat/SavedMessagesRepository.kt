/*
 * Keeps an observable set of saved-message keys in step with the backend for whichever user the
 * session reports at each call. toggle changes the set before the request is sent, then keeps the
 * state the server reports or restores the earlier one. list rebuilds the whole set from the
 * server's answer. Every path builds keys through key(), so isSaved matches regardless of how the
 * context is cased.
 */
package com.ralvavik.school.core.chat

import android.util.Log
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks which messages the current user has saved.
 *  - `toggle` applies the change optimistically, sends it, and rolls back on failure.
 *  - `list()` reloads the saved set from the backend; `clear()` resets it.
 */
@Singleton
class SavedMessagesRepository @Inject constructor(
    private val api: SavedMessageApi,
    private val session: SessionManager,
) {
    // Keys are lowercased "context:messageId".
    private val _saved = MutableStateFlow<Set<String>>(emptySet())
    val saved: StateFlow<Set<String>> = _saved.asStateFlow()
    /**
     * Becomes true only after a successful list() and goes back to false on clear(), which
     * separates an empty set from one never fetched.
     */
    @Volatile
    var loaded: Boolean = false
        private set

    /**
     * Lowercasing maps differently cased contexts to one key, e.g. ("Group", 7) gives "group:7".
     */
    fun key(context: String, messageId: Int): String = "${context.lowercase()}:$messageId"

    fun isSaved(context: String, messageId: Int): Boolean =
        _saved.value.contains(key(context, messageId))

    suspend fun toggle(context: String, messageId: Int): ApiResult<Boolean> {
        val me = session.currentUser() ?: return ApiResult.Error(message = "Not logged in")
        val k = key(context, messageId)
        // Captured before the optimistic change so that both failure paths can restore it.
        val was = _saved.value.contains(k)
        set(k, !was)
        return try {
            // The context is lowercased here as well, so the server sees the same form the keys
            // use.
            val res = api.toggle(SavedMessageToggleRequest(me.id, context.lowercase(), messageId))
            if (!res.success) { set(k, was); ApiResult.Error(message = res.message ?: "Save failed") }
            else {
                // If the response carries no saved flag, the flipped value is assumed to be the
                // result.
                val now = res.data?.saved ?: !was
                set(k, now)
                ApiResult.Success(now)
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of becoming an Error
            // result.
            throw e
        } catch (e: Exception) {
            set(k, was)
            Log.w(TAG, "toggle failed: ${e.message}")
            ApiResult.Error(message = e.message ?: "Network error")
        }
    }

    suspend fun list(): ApiResult<List<SavedMessage>> {
        val me = session.currentUser() ?: return ApiResult.Error(message = "Not logged in")
        return try {
            val res = api.list(me.id)
            if (!res.success) ApiResult.Error(message = res.message ?: "Failed to load saved messages")
            else {
                // Entries with ids of zero or below are dropped. Items whose savedAt does not
                // parse sort as epoch 0, after the dated ones.
                val items = (res.data ?: emptyList())
                    .filter { it.messageId > 0 }
                    .map {
                        SavedMessage(
                            context = it.context.lowercase(),
                            messageId = it.messageId,
                            savedAt = it.savedAt.parseApiInstant(),
                            text = it.text,
                            senderName = it.senderName,
                            messageType = it.messageType,
                            chatId = it.chatId,
                            chatName = it.chatName,
                        )
                    }
                    .sortedByDescending { it.savedAt?.toEpochMilli() ?: 0L }
                // Replaced wholesale, so any local key that is absent from the server's list is
                // discarded.
                _saved.value = items.map { key(it.context, it.messageId) }.toSet()
                loaded = true
                ApiResult.Success(items)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "list failed: ${e.message}")
            ApiResult.Error(message = e.message ?: "Network error")
        }
    }

    /**
     * Returns to the never-loaded state with nothing saved, as before the first list().
     */
    fun clear() { _saved.value = emptySet(); loaded = false }

    private fun set(k: String, saved: Boolean) {
        // Adding a key that is already present or removing one that is absent leaves the set
        // unchanged.
        _saved.value = if (saved) _saved.value + k else _saved.value - k
    }

    private companion object { const val TAG = "SavedMessages" }
}
