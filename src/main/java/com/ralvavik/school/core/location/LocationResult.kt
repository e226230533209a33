package com.ralvavik.school.core.location

/**
 * Sealed, so a `when` over results must handle all four cases.
 */
sealed class LocationResult {
    data class Success(
        val latitude: Double,
        val longitude: Double,
        val accuracyMeters: Float,
        // True when the OS reports this fix came from a mock/fake provider.
        val isMock: Boolean = false,
    ) : LocationResult()

    data class Error(val message: String) : LocationResult()

    /**
     * Distinct from Error, so callers can ask for permission rather than retry.
     */
    data object PermissionDenied : LocationResult()

    // Device-level: system location services (GPS toggle) are off.
    data object ServicesDisabled : LocationResult()
}
