/*
 * Sends the fixed undo-expired message as a one-off event.
 */
package com.ralvavik.school.features.classpoints.presentation

internal suspend fun ClassPointsViewModel.sendUndoExpired() {
    _events.send(CpEvent.Key("cp.undo_expired", "You can only undo within 5 minutes."))
}
