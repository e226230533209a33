package com.ralvavik.school.features.drivertransactions.domain.model

/**
 * Represents a driver's transaction summary.
 */
data class DriverTransaction(
    val orderNumber: Int,
    val driverId: Int,
    val driverName: String,
    val phone: String?,
    val schoolName: String,
    val schoolStart: String?,
    val schoolEnd: String?,
    val comeStart: String?,
    val comeEnd: String?,
    val outStart: String?,
    val outEnd: String?,
    val totalTransactions: Int,
    val targetCount: Int,
    val progressPercent: Double,
    val startTime: String?,
    val startDate: String?,
    val endTime: String?,
    val endDate: String?,
    val durationText: String,
    val durationMinutes: Int,
    val lastActivity: String?
) {
    /**
     * Progress as a float between 0 and 1 for the progress indicator.
     */
    val progress: Float
        get() = (progressPercent / 100.0).toFloat().coerceIn(0f, 1f)
    
    /**
     * Whether this driver has any transactions.
     */
    val hasActivity: Boolean
        get() = totalTransactions > 0
}
