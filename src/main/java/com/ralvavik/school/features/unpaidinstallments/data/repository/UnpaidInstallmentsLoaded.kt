/*
 * Holds one load outcome: result or null, cache flag, save time, error.
 */
package com.ralvavik.school.features.unpaidinstallments.data.repository

data class UnpaidInstallmentsLoaded(
    val result: UnpaidInstallmentsResult?,
    val fromCache: Boolean,
    val updatedAt: Long?,
    val error: Throwable? = null,
)
