/*
 * Asks the server to end the call with the given id and reason.
 */
package com.ralvavik.school.features.calls.call

internal class EndCallAction(private val manager: CallManager, private val id: Long, private val reason: String) {
    suspend operator fun invoke() {
        manager.server.end(id, reason)
    }
}
