package com.ralvavik.school.features.chatcommon.presentation

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tiny SharedPreferences-backed store for chat drafts. Local-only; survives process death.
 * One key per scope: "draft:<scope>".
 */
@Singleton
class ChatDrafts @Inject constructor(@ApplicationContext ctx: Context) {
    private val prefs = ctx.getSharedPreferences("chat_drafts", Context.MODE_PRIVATE)

    /**
     * A missing key yields "" rather than null.
     */
    fun get(scope: String): String = prefs.getString(key(scope), null).orEmpty()

    fun set(scope: String, text: String) {
        // Blank text deletes the key instead of storing it, so get() returns "" and all() omits
        // the scope.
        if (text.isBlank()) clear(scope)
        else prefs.edit().putString(key(scope), text).apply()
    }

    fun clear(scope: String) {
        prefs.edit().remove(key(scope)).apply()
    }

    /** All non-blank drafts, keyed by scope. Non-string and blank values are skipped. */
    fun all(): Map<String, String> = prefs.all
        .mapNotNull { (k, v) ->
            val text = v as? String ?: return@mapNotNull null
            // removePrefix leaves keys without "draft:" unchanged, so such entries come back under
            // their full key.
            if (text.isBlank()) null else k.removePrefix(PREFIX) to text
        }
        .toMap()

    private fun key(scope: String) = PREFIX + scope

    private companion object {
        const val PREFIX = "draft:"
    }
}
