package com.ralvavik.school.features.drivertransactions.presentation

import com.ralvavik.school.features.drivertransactions.data.repository.GpsDay
import com.ralvavik.school.features.drivertransactions.data.repository.GpsStatus
import com.ralvavik.school.features.drivertransactions.domain.CardStatus
import com.ralvavik.school.features.drivertransactions.domain.Track

// ═════════════════════ TRIPS ═════════════════════

data class GpsTripRow(
    val day: GpsDay,
    val rank: Int,
    val pings: Int,
    val status: GpsStatus,
    val first: String?,
    val last: String?,
    val share: Float,
    val seen: Int?,
    val late: Boolean,
    val onRoad: Boolean,
    val card: CardStatus,
    val track: Track?,
)
