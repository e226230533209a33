package com.ralvavik.school.navigation

/**
 * One-shot stash for a deep-link to a specific receipt. [routeDeepLink] sets
 * [receiptId] before navigating to the receipts list.
 */
object PendingReceiptTarget {
    @Volatile var receiptId: Int? = null

    /** Returns the pending receipt id (if any) and clears it. */
    fun consume(): Int? {
        val id = receiptId
        receiptId = null
        return id
    }
}
