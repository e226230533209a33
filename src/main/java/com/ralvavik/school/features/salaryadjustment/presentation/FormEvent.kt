package com.ralvavik.school.features.salaryadjustment.presentation

/** Result events of the form. */
sealed interface FormEvent {
    data class Saved(val insertedCount: Int, val skippedCount: Int) : FormEvent
    /**
     * Failed carries a plain message string, not a typed FormErrorCode.
     */
    data class Failed(val message: String) : FormEvent
}
