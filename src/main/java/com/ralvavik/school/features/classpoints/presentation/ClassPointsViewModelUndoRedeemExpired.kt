/*
 * Sends the same fixed undo-expired event as the give path.
 */
package com.ralvavik.school.features.classpoints.presentation

internal suspend fun ClassPointsViewModel.sendRedeemUndoExpired() {
    _events.send(CpEvent.Key("cp.undo_expired", "You can only undo within 5 minutes."))
}
