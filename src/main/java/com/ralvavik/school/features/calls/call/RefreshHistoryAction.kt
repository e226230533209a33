/*
 * Asks the manager's repository to refresh the call history.
 */
package com.ralvavik.school.features.calls.call

internal class RefreshHistoryAction(private val manager: CallManager) {
    suspend operator fun invoke() {
        manager.repository.refreshHistory()
    }
}
