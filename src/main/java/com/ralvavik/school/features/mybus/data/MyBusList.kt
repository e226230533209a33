package com.ralvavik.school.features.mybus.data

import kotlinx.serialization.Serializable

/**
 * Absent groups decode as an empty list; only isMentor must be present.
 */
@Serializable
data class MyBusList(
    val isMentor: Boolean,
    val groups: List<MyBusGroup> = emptyList(),
) {
    // Empty list for a user who is not a mentor; isMentor stays required when decoding
    constructor() : this(isMentor = false, groups = emptyList())
}
