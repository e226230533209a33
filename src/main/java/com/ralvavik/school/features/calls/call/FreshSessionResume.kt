/*
 * Resumes by asking the manager for a fresh session with zero.
 */
package com.ralvavik.school.features.calls.call

internal class FreshSessionResume(private val manager: CallManager) {
    suspend operator fun invoke() {
        manager.freshSession(0)
    }
}
