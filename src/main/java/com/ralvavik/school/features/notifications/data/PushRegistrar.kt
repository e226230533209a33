package com.ralvavik.school.features.notifications.data

import android.util.Log
import com.ralvavik.school.session.SessionManager
import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Keeps the signed-in user's FCM token registered against the school server.
 *
 * Registers whenever the session user changes (login / account switch);
 * a signed-out session (user id 0) is skipped.
 */
@Singleton
class PushRegistrar @Inject constructor(
    private val session: SessionManager,
    private val api: DeviceTokenApi,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and the session watcher with
     * it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var watching = false

    /** Idempotent; only the first call starts watching the session. */
    fun start() {
        if (watching) return
        watching = true
        scope.launch {
            session.user
                .map { it?.id ?: 0 }
                .distinctUntilChanged()
                .collect { userId ->
                    if (userId <= 0) return@collect
                    // Caught inside collect because an exception thrown here would end the
                    // collection, and later account switches would no longer register.
                    runCatching { registerNow() }
                        .onFailure { Log.w(TAG, "FCM register on switch skipped: ${it.message}") }
                }
        }
    }

    /** Fetches the current FCM token and posts it for the signed-in user. */
    fun register() {
        scope.launch {
            runCatching { registerNow() }
                .onFailure { Log.w(TAG, "FCM register skipped: ${it.message}") }
        }
    }

    /** Posts the given token for the signed-in user. */
    fun registerToken(token: String) {
        scope.launch {
            runCatching { post(token) }
                .onFailure { Log.w(TAG, "FCM token update skipped: ${it.message}") }
        }
    }

    /**
     * await throws if the token task fails, and each caller catches and logs it.
     */
    private suspend fun registerNow() = post(FirebaseMessaging.getInstance().token.await())

    private suspend fun post(token: String) {
        // Reads the current user again instead of using the emitted id, so a signed-out session
        // posts nothing.
        val user = session.currentUser() ?: return
        if (token.isBlank()) return
        api.register(
            DeviceTokenDto(
                userId = user.id,
                token = token,
                platform = "android",
                isActive = true,
                schoolId = user.schoolId,
            )
        )
        Log.i(TAG, "FCM token registered for user ${user.id}")

        // Declare what this device can do; a failure here is only logged.
        runCatching {
            // Runs only after the register call returns; if that call throws, capabilities are not
            // sent.
            api.capabilities(
                DeviceCapsDto(token = token, caps = listOf("read_sync"))
            )
        }.onFailure { Log.w(TAG, "caps not sent: ${it.message}") }
    }

    private companion object { const val TAG = "PushRegistrar" }
}
