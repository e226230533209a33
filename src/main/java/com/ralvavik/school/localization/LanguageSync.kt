/*
 * Sends the saved language code to the auth API, but only while a user is signed in. syncCurrent
 * reads one value from the preferences flow and passes it to sync. sync checks the session, makes
 * the request, and logs any non-success status or exception as a warning.
 */
package com.ralvavik.school.localization

import android.content.Context
import android.util.Log
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.data.remote.dto.SetLanguageRequestDto
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Best-effort push of the local language to the backend. Safe to call when signed out
 * or offline — failures are logged and swallowed.
 */
@Singleton
class LanguageSync @Inject constructor(
    private val api: AuthApi,
    private val session: SessionManager,
    @ApplicationContext private val context: Context,
) {
    suspend fun syncCurrent() {
        // first() suspends until DataStore emits, then stops collecting.
        val code = LanguagePreferences(context).language.first().code
        sync(code)
    }

    suspend fun sync(code: String) {
        try {
            if (session.currentUser() == null) return
            val resp = api.setLanguage(SetLanguageRequestDto(code))
            // Only the status code is logged, and nothing is retried.
            if (!resp.isSuccessful) Log.w("LanguageSync", "setLanguage($code) HTTP ${resp.code()}")
        } catch (e: Exception) {
            Log.w("LanguageSync", "setLanguage($code) failed: ${e.message}")
        }
    }
}
