package com.ralvavik.school.features.drivers.data

/**
 * A driver. [initial] is derived from [name]; [vehicleLine] combines [carTypeName]
 * and [capacity] into one "Car Name · Capacity" line.
 * [attachmentCount] is the number of saved attachments, defaulting to `0`.
 */
data class DriverItem(
    val id: Int = 0,
    val name: String = "",
    val carTypeId: Int? = null,
    val departmentId: Int? = null,
    val phone1: String? = null,
    val phone2: String? = null,
    val address: String? = null,
    val plateNumber: String? = null,
    val busNumber: String? = null,
    val dateOfBirth: String? = null,
    val imagePath: String? = null,
    val isActive: Boolean = true,
    val schoolId: Int = 0,
    val userId: Int? = null,
    val userCode: String? = null,
    val password: String? = null,
    val carTypeName: String? = null,
    val capacity: Int? = null,
    val departmentName: String? = null,
    val attachmentCount: Int = 0,
) {
    /** The first character of the trimmed name, or "?" when it is blank. */
    val initial: String get() = name.trim().firstOrNull()?.toString() ?: "?"

    /**
     * True only while id keeps its default of 0, so a driver built without an id counts as new.
     * Any other id, negative values included, counts as existing, which keeps 0 reserved as the
     * marker.
     */
    val isNew: Boolean get() = id == 0

    /**
     * The vehicle line — "Car Name · Capacity" (capacity only when a positive
     * value exists).
     */
    val vehicleLine: String
        get() = listOfNotNull(carTypeName, capacity?.takeIf { it > 0 }?.toString())
            .joinToString(" · ")
}
