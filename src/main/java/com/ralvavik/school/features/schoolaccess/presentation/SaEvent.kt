/*
 * Outcome of a save, kept in UI state until consumeEvent clears it.
 */
package com.ralvavik.school.features.schoolaccess.presentation

sealed interface SaEvent {
    data class Saved(val added: Int, val removed: Int, val skipped: Int) : SaEvent
    data class Failed(val message: String) : SaEvent
}
