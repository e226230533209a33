/*
 * report builds an AppRefusalDto and sends it through AppRefusalApi in its own IO coroutine, so
 * the caller returns at once and never sees a failure.
 */
package com.ralvavik.school.core.refusal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Envoie au backend les refus d'actions applicatives, sans bloquer l'appelant ; les erreurs sont ignorées.
 */
class AppRefusalReporter(
    private val api: AppRefusalApi,
) {
    /**
     * SupervisorJob keeps the scope usable after a failed report, so later launches still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun report(action: String, reason: String, message: String? = null, context: JsonObject? = null) {
        scope.launch {
            runCatching {
                // The message is cut to its first 500 characters; a null message stays null.
                val dto = AppRefusalDto(
                    action = action,
                    reason = reason,
                    message = message?.take(500),
                    context = context,
                    appVersion = "Android 2.6.2 (172)",
                )
                // The response body, when present, is closed without being read.
                api.report(dto).body()?.close()
            }
        }
    }
}
