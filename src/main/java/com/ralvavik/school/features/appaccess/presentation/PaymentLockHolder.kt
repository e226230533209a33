package com.ralvavik.school.features.appaccess.presentation

/**
 * Holds the app-access lock context (message and amount owed).
 */
object PaymentLockHolder {
    /**
     * Process-wide mutable state with no synchronization. Values stay until overwritten.
     */
    var message: String? = null
    var amountOwed: Double = 0.0
}
