package com.ralvavik.school.core.notifications

import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object PendingShare {

    data class Share(
        val text: String?,
        val uris: List<Uri>,
        val scope: String?,
        val mimeType: String? = null,
    ) {
        /**
         * Whitespace-only text with no URIs counts as empty, so a share of "  " and no files is
         * never stored.
         */
        val isEmpty: Boolean get() = text.isNullOrBlank() && uris.isEmpty()
    }

    private val _pending = MutableStateFlow<Share?>(null)
    val pending: StateFlow<Share?> = _pending

    fun set(share: Share?) {
        // Null or empty input is ignored rather than clearing the slot; use clear() for that. A
        // non-empty share replaces any unclaimed one.
        if (share == null || share.isEmpty) return
        _pending.value = share
    }

    fun peek(): Share? = _pending.value

    /** True if there's a payload waiting (any scope). */
    fun hasPending(): Boolean = _pending.value != null

    /**
     * Claim the pending payload if it's compatible with [forScope].
     * Returns the payload and clears the slot, or null if nothing fits.
     *
     * Compatibility rules:
     * - Share.scope is null, OR equal to forScope, OR
     * - the first two ':'-separated segments of both scopes are equal.
     */
    fun consume(forScope: String): Share? {
        val cur = _pending.value ?: return null
        val s = cur.scope
        val matches = s == null || s == forScope ||
            baseScope(s) == baseScope(forScope)        // tolerate a mismatch past the second segment
        if (!matches) return null
        // Cleared only on a match, so a share meant for another scope stays for its own consumer.
        _pending.value = null
        return cur
    }

    /** Claims the pending payload regardless of its scope. */
    fun consumeAny(): Share? {
        val cur = _pending.value
        _pending.value = null
        return cur
    }

    fun clear() { _pending.value = null }

    /**
     * "a:b:c" gives "a:b"; a scope without ':' is its own base.
     */
    private fun baseScope(s: String): String = s.split(':').take(2).joinToString(":")

    /** Map a mime type to a kind name. */
    fun kindName(mime: String?): String = when {
        // Null and unrecognised types both become FILE; prefix matching is case-sensitive.
        mime == null -> "FILE"
        mime.startsWith("image/") -> "IMAGE"
        mime.startsWith("video/") -> "VIDEO"
        mime.startsWith("audio/") -> "AUDIO"
        else -> "FILE"
    }
}
