package com.ralvavik.school.features.busassignment.domain.model

/** One driver bus in a school's overview, with a count of the students currently on it and how full it is. */
data class BusDriver(
    val id: Int,
    val name: String,
    val busNumber: String?,
    val plateNumber: String?,
    val phone1: String?,
    val phone2: String?,
    val address: String?,
    val carTypeName: String?,
    val capacity: Int?,
    /** Students currently assigned to this bus (0 = empty). */
    val studentCount: Int,
) {
    // The avatar glyph: first letter of the trimmed name.
    val initial: String get() = name.trim().firstOrNull()?.toString() ?: "?"

    /** Fill factor clamped to 0..1.5 when a positive capacity is known, null otherwise. */
    val fill: Float? get() {
        val cap = capacity ?: return null
        // A zero or negative capacity means no fill, rather than Infinity or NaN from the
        // division.
        if (cap <= 0) return null
        // For example, 24 on 30 seats gives 0.8, and 60 on 30 gives 2.0, clamped to 1.5.
        return (studentCount.toFloat() / cap).coerceIn(0f, 1.5f)
    }

    /** Full when a known capacity has been reached or exceeded. */
    val isFull: Boolean get() = capacity != null && capacity > 0 && studentCount >= capacity
}
