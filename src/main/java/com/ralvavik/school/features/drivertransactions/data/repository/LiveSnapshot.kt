package com.ralvavik.school.features.drivertransactions.data.repository

/** Live snapshot combining driver, device, last fix and trail. */
data class LiveSnapshot(
    val driver: LiveDriverDto? = null,
    val device: LiveDeviceDto? = null,
    val last: LiveLastDto? = null,
    val trail: List<TrailPoint> = emptyList(),
    val watching: Int? = null,
    val leg: String? = null,
)
