/*
 * Refreshes call history through the manager's repository, as the non-retry action does.
 */
package com.ralvavik.school.features.calls.call

internal class RefreshHistoryRetryAction(private val manager: CallManager) {
    suspend operator fun invoke() {
        manager.repository.refreshHistory()
    }
}
