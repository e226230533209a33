/*
 * Maps a numeric id to one no-argument ViewModel action, so one class serves several screen
 * buttons. Any id above 6 calls pdf(false).
 */
package com.ralvavik.school.features.missingsessions.presentation

/** Actions sans argument du ViewModel, choisies selon id. */
class MissingSessionsScreenLambda5(val model: MissingSessionsViewModel, val id: Int) : Function0<Unit?> {
    override fun invoke() {
        when (this.id) {
            0 -> this.model.closeTeacher()
            // Ids 1 and 2 move one step backward and forward.
            1 -> this.model.step(-1)
            2 -> this.model.step(1)
            3 -> this.model.refresh()
            4 -> this.model.pdf(false)
            5 -> this.model.refresh()
            6 -> this.model.closeTeacher()
            else -> this.model.pdf(false)
        }
    }
}
