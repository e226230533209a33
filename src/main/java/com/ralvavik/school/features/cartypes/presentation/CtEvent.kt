package com.ralvavik.school.features.cartypes.presentation

/** One-shot message of the car types screen, cleared by consumeEvent(). */
sealed interface CtEvent {
    data class Saved(val name: String) : CtEvent
    data class Deleted(val name: String) : CtEvent
    data class Failed(val message: String) : CtEvent
}
