package com.ralvavik.school.features.appaccess.domain.model

/**
 * AppAccessResult -- carries locked state, message, and amountOwed.
 */
data class AppAccessResult(
    val locked: Boolean,
    val message: String? = null,
    val amountOwed: Double = 0.0
) {
    /**
     * Shared default for the unlocked case: message null and amountOwed 0.0.
     */
    companion object {
        val unlocked = AppAccessResult(locked = false)
    }
}
