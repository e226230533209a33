/*
 * Resumes by delegating to the manager's ice routine.
 */
package com.ralvavik.school.features.calls.call

internal class IceResume(private val manager: CallManager) {
    suspend operator fun invoke() {
        manager.ice()
    }
}
